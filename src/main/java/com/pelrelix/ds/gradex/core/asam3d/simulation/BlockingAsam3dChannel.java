package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.device.RequestMessage;
import com.pelrelix.ds.gradex.device.ResponseMessage;

/**
 * Sends a request on a channel and waits for its response.
 */
public final class BlockingAsam3dChannel
{
	private BlockingAsam3dChannel()
	{
	}

	public static ResponseMessage request(Asam3dChannel channel, RequestMessage request) throws Exception
	{
		// A missing channel is reported as an application error naming the request, instead of a
		// NullPointerException.
		if (channel == null)
		{
			throw new Asam3dApplicationException("No simulation channel for " + request.getIdentifier(), null);
		}
		return channel.request(request);
	}
}
