package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind env data.
 */
public class EnvDataParameter extends Asam3dParameterSupport
{
}
