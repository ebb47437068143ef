package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * Carries, while a response is handed to the response atoms, which table rows the parameters stand
 * for; a response without tables needs none.
 */
public class RowForTableMap
{
}
