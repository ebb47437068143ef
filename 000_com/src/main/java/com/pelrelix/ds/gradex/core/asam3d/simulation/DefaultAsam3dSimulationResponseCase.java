package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class DefaultAsam3dSimulationResponseCase extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
