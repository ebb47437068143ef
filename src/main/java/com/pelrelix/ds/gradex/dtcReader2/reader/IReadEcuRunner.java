package com.pelrelix.ds.gradex.dtcReader2.reader;

import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * A runner that reads the DTCs of the ECUs of a DTC reading tool.
 */
public interface IReadEcuRunner extends Runnable
{
	/**
	 * ReadEcuRunner ignores a null listener and one that is already added.
	 */
	void addEcuReadTaskListener(EcuReadTaskListener l);

	void removeEcuReadTaskListener(EcuReadTaskListener l);

	/**
	 * ReadEcuRunner checks this before each ECU, so the ECU being read finishes first.
	 */
	void cancel();

	/** Ends the read with an error that does not come from one ECU's read (e.g. ignition off). */
	void readException(DtcItem item, Exception e);

	/**
	 * The context the ECUs are read with.
	 */
	TacticContext getContext();
}
