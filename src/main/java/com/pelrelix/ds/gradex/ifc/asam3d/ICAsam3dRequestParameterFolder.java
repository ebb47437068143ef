package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * The folder of the request parameters (ICAsam3dParameterSupport children) of an ASAM service.
 */
public interface ICAsam3dRequestParameterFolder extends ICAsam3d
{
}
