package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.device.RequestMessage;
import com.pelrelix.ds.gradex.device.ResponseMessage;

/**
 * The simulated device behind a link in a device-less run: it answers requests with authored responses.
 */
public interface Asam3dChannel
{
	/** The response to the request; a simulated error is thrown. */
	ResponseMessage request(RequestMessage request) throws Exception;
}
