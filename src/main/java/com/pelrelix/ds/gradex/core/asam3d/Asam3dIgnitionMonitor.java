package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Asam3d Ignition Monitor of the ASAM MCD-3D model.
 */
public class Asam3dIgnitionMonitor extends Asam3dDiagServiceSupport
{
}
