package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind field.
 */
public class FieldParameter extends Asam3dParameterSupport
{
}
