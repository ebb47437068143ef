package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.device.NegativeResponse;
import com.pelrelix.ds.gradex.simulation.SimulationResponse;

/**
 * A simulated response by which the ECU refuses the request.
 */
public class Asam3dSimulationDeviceErrorResponse extends ContainerAtom implements SimulationResponse, NegativeResponse
{
	/**
	 * Stored models use this tag. Asam3dContainerChannel turns a response of this class into an
	 * Asam3dApplicationException.
	 */
	public static final String XML_TAG = "ASAM3D-SIM-DEVICE-ERROR-RESPONSE";

	public String getXmlTag()
	{
		return XML_TAG;
	}
}
