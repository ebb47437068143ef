package com.pelrelix.ds.gradex.simulation;

import com.pelrelix.ds.gradex.device.RequestMessage;

/**
 * A request as a simulation sees it: it is matched against the authored requests.
 */
public interface SimulationRequest extends RequestMessage
{
}
