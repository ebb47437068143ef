package com.pelrelix.ds.gradex.core.asam3d.simulation;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.device.RequestMessage;
import com.pelrelix.ds.gradex.device.ResponseMessage;
import com.pelrelix.ds.gradex.simulation.SimulationRequestSupport;

/**
 * A channel answering with the simulated requests authored in a container (e.g. the link): the first
 * enabled request matching the request gives its response. An MCD exception or device error response is
 * thrown; a request no authored request matches is an error.
 */
public class Asam3dContainerChannel implements Asam3dChannel
{
	private final ContainerAtom container;

	public Asam3dContainerChannel(ContainerAtom container)
	{
		this.container = container;
	}

	public ResponseMessage request(RequestMessage request) throws Exception
	{
		// A request that is not a SimulationRequestSupport never finds an authored match, so it is
		// reported as missing.
		SimulationRequestSupport authored = request instanceof SimulationRequestSupport
				? SimulationRequestSupport.findMatching(container, (SimulationRequestSupport) request) : null;
		if (authored == null)
		{
			throw new Asam3dApplicationException("No simulated response for " + request.getIdentifier(), null);
		}
		ResponseMessage response = authored.getResponse((SimulationRequestSupport) request);
		// The two simulated error kinds reach callers as exceptions, never as returned responses.
		if (response instanceof Asam3dSimulationMCDExceptionResponse)
		{
			// The authored error code is passed on unchanged.
			throw new MCDException(((Asam3dSimulationMCDExceptionResponse) response).getErrorCode(),
					"Simulated MCD error of " + request.getIdentifier());
		}
		if (response instanceof Asam3dSimulationDeviceErrorResponse)
		{
			throw new Asam3dApplicationException("Simulated device error of " + request.getIdentifier(), null);
		}
		return response;
	}
}
