package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind dtc.
 */
public class DtcParameter extends Asam3dParameterSupport
{
}
