package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class Asam3dSimulationMCDExceptionResponse extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
