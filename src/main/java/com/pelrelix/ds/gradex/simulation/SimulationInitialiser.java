package com.pelrelix.ds.gradex.simulation;

/**
 * A simulated response that fills itself from the request it answers before it is returned.
 */
public interface SimulationInitialiser
{
	/**
	 * getResponse calls this unless the response is a container that already has contents.
	 */
	void initialise(SimulationRequest request);
}
