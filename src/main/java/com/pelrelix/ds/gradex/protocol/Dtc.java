package com.pelrelix.ds.gradex.protocol;

import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * A diagnostic trouble code of an ECU. Its Boolean value is true while the ECU reports it.
 */
public interface Dtc extends BooleanValue
{
	/** Whether the ECU has the DTC stored (logged) or not. */
	DtcPresence getPresence();

	/** @deprecated hiding is decided by the DTC reader */
	@Deprecated
	boolean getHide();

	/** @deprecated hiding is decided by the DTC reader */
	@Deprecated
	Object getHideValue();

	/** @deprecated hiding is decided by the DTC reader */
	@Deprecated
	BooleanValue getHideObject();

	/** What the ECU said about the DTC (its response), for display. */
	Object getInformationValue() throws CommunicationException;
}
