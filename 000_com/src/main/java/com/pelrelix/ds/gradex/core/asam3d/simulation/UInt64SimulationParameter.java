package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class UInt64SimulationParameter extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
