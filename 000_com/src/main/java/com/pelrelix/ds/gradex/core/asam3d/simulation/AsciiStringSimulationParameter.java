package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class AsciiStringSimulationParameter extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
