package com.pelrelix.ds.gradex.ifc.asam3d.customlog;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dEcu;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;

/**
 * Audit log of variant coding.
 */
public interface ICAsam3dCustomLogger
{
	/**
	 * Tells whether variant coding is logged at all.
	 */
	boolean isLoggingEnabled();

	/** A coding domain was written (readValue before, newValue written). */
	void varCodingLog(Object requester, ICAsam3dVarCodingDomain domain, byte[] readValue, byte[] newValue,
			boolean simulated);

	/** A coding fragment was written. */
	void varCodingLog(Object requester, ICAsam3dParameter fragment, Object readValue, Object oldValue,
			Object newValue, Object meaning, boolean simulated);

	/**
	 * Records that the ECU was coded, apart from the per-domain and per-fragment entries.
	 */
	void varCodingEcuCoded(Object requester, ICAsam3dEcu ecu);

	/**
	 * Takes no requester, unlike the other log calls.
	 */
	void varCodingFinished(ICAsam3dEcu ecu);
}
