package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A simulated Text Table parameter; its icon is that of the matching simulation fragments.
 */
public class TextTableSimulationParameter extends ContainerAtom
{
}
