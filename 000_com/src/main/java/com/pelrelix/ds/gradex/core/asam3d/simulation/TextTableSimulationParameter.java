package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class TextTableSimulationParameter extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
