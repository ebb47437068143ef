package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;

/**
 * Maps DTC statuses to the ids of their icons and to their texts.
 * <p>
 * Single status id (of one DTC): 0 not defined, 1 not tested (not logged), 2 present, 3 stored,
 * 4 present and stored, 5 not present. Combined status id (of an ECU or a function): 0 present,
 * 1 stored, 2 event, 3 not tested (no fault), 4 error (ECU not read), 5 not defined.
 */
public class DtcStatusUtilities
{
	/** The class id of the status texts (shared with DtcStatusGuiUtilities). */
	private static final int CLSID = 0xED7;

	/**
	 * Order matters: undefined wins, and present with stored must be tested before either alone.
	 * The result indexes the texts in getDtcStatusText, so it must stay in 0..5.
	 */
	public static int getDtcStatusId(DtcResultStatus status)
	{
		if (status.isUndefined())
		{
			return 0;
		}
		if (status.isPresent() && status.isStored())
		{
			return 4;
		}
		if (status.isPresent())
		{
			return 2;
		}
		if (status.isStored())
		{
			return 3;
		}
		return status.isLogged() ? 5 : 1;
	}

	/**
	 * An error outranks present, stored and event; undefined counts only when none of them holds.
	 */
	public static int getDtcCombinedStatusId(DtcResultStatus status)
	{
		if (status.isError())
		{
			return 4;
		}
		if (status.isPresent())
		{
			return 0;
		}
		if (status.isStored())
		{
			return 1;
		}
		if (status.isEvent())
		{
			return 2;
		}
		if (status.isUndefined())
		{
			return 5;
		}
		return 3;
	}

	/** The text of the status of one DTC. */
	public static MessageModel getDtcStatusText(DtcResultStatus status)
	{
		if (status.isEvent() && !status.isUndefined() && status.isLogged())
		{
			return new SimpleMessage(Res.get(CLSID, 11));
		}
		// Indexed by the single status id, e.g. id 4 (present and stored) picks text 9.
		int[] texts = { 5, 6, 7, 8, 9, 12 };
		return new SimpleMessage(Res.get(CLSID, texts[getDtcStatusId(status)]));
	}

	/** The status for log records (not translated). */
	public static String getDtcStatusForLogging(DtcResultStatus status)
	{
		// The order must match the combined status ids 0..5.
		String[] names = { "present", "stored", "event", "notTested", "error", "notDefined" };
		return names[getDtcCombinedStatusId(status)];
	}
}
