package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.Arrays;

/**
 * A log record of the short test (ECU view): the end of a run with its times, the ECUs read, or the
 * ECU selected; each with the number of the run.
 */
public class ShortTestToolLogData extends LogMessageSupport
{
	/**
	 * Every constructor below files under this category with a null session.
	 */
	public static final String CATEGORY = "ShortTest";

	/** The end of a run (state complete, notCompleteUser or notCompleteSystem) with its times. */
	public ShortTestToolLogData(Object model, Integer run, String state, long start, long readingStart, long readingEnd,
			long end)
	{
		super("run " + run + " " + state + " start=" + start + " reading=" + readingStart + ".." + readingEnd + " end=" + end,
				CATEGORY, model, null);
	}

	/** The ECUs read in a run. */
	public ShortTestToolLogData(Object model, Integer run, ECUResultLogElement[] ecus)
	{
		super("run " + run + " ECUs " + Arrays.toString(ecus), CATEGORY, model, null);
	}

	/** The ECU selected (or navigated to). */
	public ShortTestToolLogData(Object model, Integer run, MessageModel selected)
	{
		// Localized at construction, so the record keeps the text, not the model; null prints as
		// "null".
		super("run " + run + " selected " + (selected == null ? null : selected.getLocalisedString()), CATEGORY, model, null);
	}

	/** The DTCs were cleared (true) in a run. */
	public ShortTestToolLogData(Object model, Integer run, Boolean cleared)
	{
		// Printed as given, so a null Boolean prints as "null".
		super("run " + run + " DTCs cleared " + cleared, CATEGORY, model, null);
	}
}
