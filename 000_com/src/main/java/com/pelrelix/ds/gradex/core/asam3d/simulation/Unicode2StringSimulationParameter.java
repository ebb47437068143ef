package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class Unicode2StringSimulationParameter extends com.pelrelix.ds.gradex.atom.ContainerAtom
{
}
