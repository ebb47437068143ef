package com.pelrelix.ds.gradex.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;

/**
 * Editor metadata of simulated requests: they go to the simulation palette group.
 */
public class SimulationRequestSupportBeanInfo extends ContainerAtomBeanInfo
{
	public static final String GROUP_SIMULATION = "Simulation";

	protected Class getBeanClass()
	{
		// Ties this metadata to the abstract base class, not to a concrete request type.
		return SimulationRequestSupport.class;
	}
}
