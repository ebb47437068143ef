package com.pelrelix.ds.gradex.simulation;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * The persistent state of a simulated request.
 */
public class SimulationRequestSupportNucleus extends ContainerNucleus
{
}
