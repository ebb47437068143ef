package com.pelrelix.ds.gradex.dtcReader2.common.events;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;

/**
 * Told of the progress of a ClearDtcRunner.
 */
public interface EcuClearListener
{
	/**
	 * Sent once, before any ECU, with the number of ECUs to be cleared.
	 */
	void clearStart(int ecusToClear);

	void clearEcuStarted(String name);

	void clearEcuComplete(boolean success, DtcContainer ecu);

	/**
	 * Sent before clearEcuComplete(false, ...) for the same ECU.
	 */
	void clearException(DtcItem item, Exception ex);

	void clearComplete();

	void clearCancelled();

	void clearError(Exception cause);
}
