package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind table.
 */
public class TableResponseParameter extends Asam3dResponseParameterSupport
{
}
