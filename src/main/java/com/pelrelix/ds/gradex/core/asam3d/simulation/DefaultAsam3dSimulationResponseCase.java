package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A response case of the ASAM simulation; its icon is the icon of all simulated responses.
 */
public class DefaultAsam3dSimulationResponseCase extends ContainerAtom
{
}
