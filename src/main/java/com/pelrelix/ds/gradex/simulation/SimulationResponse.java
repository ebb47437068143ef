package com.pelrelix.ds.gradex.simulation;

import com.pelrelix.ds.gradex.device.ResponseMessage;

/**
 * A response authored for a simulated request (a child of the request atom).
 */
public interface SimulationResponse extends ResponseMessage
{
}
