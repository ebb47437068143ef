package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class Int16SimulationParameter extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
