package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind no type.
 */
public class NoTypeParameter extends Asam3dParameterSupport
{
}
