package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * The ASAM MCD-3D server of the model (its project and runtime), as the tactics see it.
 */
public interface ICAsam3dServer extends ICAsam3dObject
{
}
