package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * An ECU of the ASAM MCD-3D model.
 */
public interface ICAsam3dEcu extends ICAsam3dObject
{
}
