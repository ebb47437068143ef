package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * A logical link to an ECU.
 */
public interface ICAsam3dLink extends ICAsam3dObject
{
	/** Short name of the ECU in the diagnostic database. */
	String getMCDShortId();

	/**
	 * The link's address as a plain string rather than a URL object.
	 */
	String getUrlString();

	/** Whether the communication with the ECU is started (its logical link is open). */
	boolean isCommunicationStarted(ObserverAttributes attributes);
}
