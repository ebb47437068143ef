package com.pelrelix.ds.gradex.dtcReader2.common.events;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;

import java.util.Collection;

/**
 * Told of the progress of a ReadEcuRunner: the start (number of ECUs), each ECU (read started, DTCs
 * read, complete), exceptions, and the end (complete, cancelled or error).
 */
public interface EcuReadTaskListener
{
	void ecuReadTaskStarted(int numberOfEcus);

	void updateStatus(String status);

	void readStarted(DtcItem ecu);

	void readIdStarted(DtcItem ecu);

	void readIdComplete(DtcItem ecu, Collection ecuId);

	void readDtcsStarted(DtcItem ecu);

	/**
	 * successful is true exactly when the container holds no exception.
	 */
	void readDtcsCompleted(boolean successful, DtcContainer result);

	/**
	 * Sent before readDtcsCompleted(false, ...) for the same ECU.
	 */
	void readException(DtcItem ecu, Exception ex);

	/**
	 * ReadEcuRunner sends one container per call, with resultProgress 1.
	 */
	void readComplete(DtcContainer[] results, int resultProgress);

	void ecuReadTaskComplete();

	void ecuReadTaskCancelled();

	void ecuReadTaskError(DtcItem ecu, Throwable cause);
}
