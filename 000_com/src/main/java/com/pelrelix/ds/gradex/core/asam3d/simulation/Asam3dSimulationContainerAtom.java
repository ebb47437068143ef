package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class Asam3dSimulationContainerAtom extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
