package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A simulated Int8 parameter; its icon is that of the matching simulation fragments.
 */
public class Int8SimulationParameter extends ContainerAtom
{
}
