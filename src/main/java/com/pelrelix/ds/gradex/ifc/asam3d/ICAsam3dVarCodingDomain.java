package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BasicObserverListener;
import com.pelrelix.ds.gradex.value.StringObserverModel;

/**
 * A variant-coding domain of an ECU: its coding string is observed (read) and stimulated (written).
 */
public interface ICAsam3dVarCodingDomain extends ICAsam3dObject, StringObserverModel, StimulatorModel
{
	/**
	 * Writes the whole domain; single fragments go through their own fragment setters.
	 */
	ICAsam3dVCDomainSetter getAsam3dVCDomainSetter();

	/**
	 * Used when the domain is coded without an ECU.
	 */
	ICAsam3dVCOfflineDomain getAsam3dVCOfflineDomain();

	/** The coding string read from the ECU, null before a read. */
	byte[] getReadValue();

	Object getValue();

	void setValue(Object value);

	String getStringValue();

	void clearValue();

	/** Told that the selected coding string was written. */
	void valueWritten();

	/** Reads the coding (strings, meanings, fragments); the listener is told when it is done. */
	void observe(ObserverAttributes attributes, BasicObserverListener listener);
}
