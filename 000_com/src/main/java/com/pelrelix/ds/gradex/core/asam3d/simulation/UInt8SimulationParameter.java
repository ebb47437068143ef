package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class UInt8SimulationParameter extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
