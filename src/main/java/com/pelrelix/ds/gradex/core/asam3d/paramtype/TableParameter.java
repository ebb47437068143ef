package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind table.
 */
public class TableParameter extends Asam3dParameterSupport
{
}
