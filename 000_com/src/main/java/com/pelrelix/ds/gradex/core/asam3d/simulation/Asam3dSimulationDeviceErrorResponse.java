package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class Asam3dSimulationDeviceErrorResponse extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
