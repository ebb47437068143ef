package com.pelrelix.ds.gradex.ifc.asam3d;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The flash job of a logical link: it programs the flash session of the flash key set last into
 * the ECU, with progress in percent.
 */
public interface ICAsam3dFlashJob extends ICAsam3dDiagComPrimitive
{
	/**
	 * Set before executeSync; the job flashes the session of the key set last.
	 */
	void setFlashKey(String flashKey);

	/** Flashes the session of the flash key; returns when done. */
	void executeSync(ObserverAttributes attributes) throws Exception;

	/** @return the progress of the running flash in percent (0..100) */
	int getProgress() throws MCDException, CommunicationException;
}
