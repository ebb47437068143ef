package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.simulation.VarCodingSimulationRequest;

/**
 * Makes the requests of device-less runs: the class registered for the variant-coding request tag.
 */
public final class Asam3dChannelProvider
{
	/**
	 * Must equal the XML tag Asam3dVarCodingSimulationRequest answers; the cast below fails if
	 * another class is registered under it.
	 */
	public static final String VC_REQUEST_TAG = "ASAM3D-VC-SIM-REQUEST-C";

	private Asam3dChannelProvider()
	{
	}

	public static VarCodingSimulationRequest createVCSimulatorRequest()
	{
		return (VarCodingSimulationRequest) Asam3dMCDContainerSupport.getObjectForTag(VC_REQUEST_TAG);
	}
}
