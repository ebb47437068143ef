package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A simulated U Int8 parameter; its icon is that of the matching simulation fragments.
 */
public class UInt8SimulationParameter extends ContainerAtom
{
}
