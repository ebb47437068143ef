package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.simulation.SimulationResponse;

/**
 * A simulated response by which the diagnostic server fails with an MCD error (its code).
 */
public class Asam3dSimulationMCDExceptionResponse extends ContainerAtom implements SimulationResponse
{
	public static final String XML_TAG = "ASAM3D-SIM-MCD-EXCEPTION-RESPONSE";

	/**
	 * Zero until set. Asam3dContainerChannel throws it as the MCDException code.
	 */
	private int errorCode;

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		int old = this.errorCode;
		this.errorCode = errorCode;
		// The old code is passed along so listeners see both values.
		firePropertyChange("errorCode", old, errorCode);
	}
}
