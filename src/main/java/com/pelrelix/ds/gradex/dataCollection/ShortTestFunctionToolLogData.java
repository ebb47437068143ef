package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.Arrays;

/**
 * A log record of the short test (function view): the end of a run, the ECUs read, the disturbed
 * functions with the DTCs that caused them, a selected function or a search.
 */
public class ShortTestFunctionToolLogData extends LogMessageSupport
{
	/**
	 * Every constructor below files under this category and leaves the session null.
	 */
	public static final String CATEGORY = "ShortTestFunction";

	/** A DTC that made a function disturbed. */
	public static class ReasonErrorCodeLogElement
	{
		private final String ecuName;
		private final String identifier;
		private final String status;

		public ReasonErrorCodeLogElement(String ecuName, String identifier, String status)
		{
			this.ecuName = ecuName;
			this.identifier = identifier;
			this.status = status;
		}

		public String toString()
		{
			// E.g. "ECU1:P0100=active"; null parts print as "null".
			return ecuName + ":" + identifier + "=" + status;
		}
	}

	/** A disturbed function with the DTCs that caused it. */
	public static class DisturbedFunctionLogElement
	{
		/**
		 * Kept as a model, so it is localized again each time toString runs.
		 */
		private final MessageModel name;
		private final String identifier;
		private final String url;
		private final ReasonErrorCodeLogElement[] reasons;

		public DisturbedFunctionLogElement(MessageModel name, String identifier, String url,
				ReasonErrorCodeLogElement[] reasons)
		{
			this.name = name;
			this.identifier = identifier;
			this.url = url;
			this.reasons = reasons;
		}

		public String toString()
		{
			// A null name gives an empty prefix; a null identifier or url prints as "null".
			return (name == null ? "" : name.getLocalisedString()) + " [" + identifier + "] " + url + " "
					+ Arrays.toString(reasons);
		}
	}

	public ShortTestFunctionToolLogData(Object model, Integer run, String state, long start, long readingStart,
			long readingEnd, long end)
	{
		// Times are printed as the raw longs given, e.g. "run 3 complete start=100
		// reading=120..180 end=200".
		super("run " + run + " " + state + " start=" + start + " reading=" + readingStart + ".." + readingEnd + " end=" + end,
				CATEGORY, model, null);
	}

	public ShortTestFunctionToolLogData(Object model, Integer run, ECUResultLogElement[] ecus)
	{
		super("run " + run + " ECUs " + Arrays.toString(ecus), CATEGORY, model, null);
	}

	public ShortTestFunctionToolLogData(Object model, Integer run, DisturbedFunctionLogElement[] functions)
	{
		super("run " + run + " disturbed " + Arrays.toString(functions), CATEGORY, model, null);
	}

	/**
	 * selected prints through SymptomLogElement.toString, or as "null" when absent.
	 */
	public ShortTestFunctionToolLogData(Object model, Integer run, SymptomLogElement selected)
	{
		super("run " + run + " selected " + selected, CATEGORY, model, null);
	}

	/** A search in the function tree. */
	public ShortTestFunctionToolLogData(Object model, Integer run, String search)
	{
		super("run " + run + " search " + search, CATEGORY, model, null);
	}
}
