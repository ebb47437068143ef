package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A simulated U Int32 parameter; its icon is that of the matching simulation fragments.
 */
public class UInt32SimulationParameter extends ContainerAtom
{
}
