package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.protocol.DtcsObservation;

/**
 * A service that reads the DTCs of an ECU.
 */
public interface ICAsam3dReadDtcsService extends ICAsam3dDiagComPrimitive
{
	/** The last observation of this service, null before the first read. */
	DtcsObservation getObservation();
}
