package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A simulated Float64 parameter; its icon is that of the matching simulation fragments.
 */
public class Float64SimulationParameter extends ContainerAtom
{
}
