/*
 * Logs timing marks for fixed points in the program's flow. Each MP_ constant is a position in
 * TEXT, and definePoint looks up that text and writes it at trace level along with the current
 * time in milliseconds. When trace logging is off, nothing is built or written.
 */
package com.beltefen.indiaes.common.util;

import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Used for any measurement messages.
 */
public class Measurement
{
	/**
	 * The constants run from 1 to 23, and each one indexes the TEXT entry with the same position,
	 * so adding a point means adding both a constant and its text at that exact position.
	 */
	public static final int MP_DAS_BEFORE_START = 1;
	public static final int MP_TOKEN_BEFORE_START = 2;
	public static final int MP_TOKEN_AFTER_END = 3;
	public static final int MP_EWANET_WITH_PARTS_BEFORE_START = 4;
	public static final int MP_EWANET_WITH_OP_BEFORE_START = 5;
	public static final int MP_EWANET_WITHOUT_BEFORE_START = 6;
	public static final int MP_EWANET_BEFORE_START_FROM_TIPS = 7;
	public static final int MP_TIPS_BEFORE_START = 8;
	public static final int MP_DAS_CALL_RECEIVING = 9;
	public static final int MP_TIPS_BEFORE_START_FROM_INDIA = 10;
	public static final int MP_WISNET_BEFORE_START_FROM_INDIA = 11;
	public static final int MP_BUTTON_PRESSED = 12;
	public static final int MP_AUTH_BEFORE_START = 13;
	public static final int MP_AUTH_AFTER_END = 14;
	public static final int MP_USERINFO_BEFORE_START = 15;
	public static final int MP_USERINFO_AFTER_END = 16;
	public static final int MP_XDC_WRITE_BEFORE_START = 17;
	public static final int MP_XDC_WRITE_AFTER_END = 18;
	public static final int MP_LOGIN_BEFORE_START = 19;
	public static final int MP_LOGIN_AFTER_END = 20;
	public static final int MP_BROWSER_BEFORE_START = 21;
	public static final int MP_BROWSER_AFTER_END = 22;
	public static final int MP_TIPS_BEFORE_START_FROM_WEB = 23;

	/**
	 * Position 0 holds a filler so that the constants can start at 1. Any index outside the array
	 * throws ArrayIndexOutOfBoundsException, but only while trace logging is on.
	 */
	private static final String[] TEXT = { "nop",
			"Ref:[10a] Type:DAS TXT:Before starting DAS application.",
			"Ref:[] Type:TOKEN TXT:Before getting the Token.",
			"Ref:[] Type:TOKEN TXT:After getting the Token.",
			"Ref:[10b,10c,11b] Type:EWANET TXT:Before starting EWANET (with Parts) application.",
			"Ref:[10b,10c,11b] Type:EWANET TXT:Before starting EWANET (with Operation) application.",
			"Ref:[10b,10c,11b] Type:EWANET TXT:Before starting EWANET (without O,P) application.",
			"Ref:[10c] Type:EWANET TXT:Before starting EWANET application from TIPS.",
			"Ref:[10b,11a] Type:TIPS TXT:Before starting TIPS.",
			"Ref:[10b] Type:DAS TXT:Receiving DAS call.",
			"Ref:[11a] Type:TIPS TXT:Before starting TIPS service from InDia.",
			"Ref:[11a] Type:WISNET TXT:Before starting WISNET service from InDia.",
			"Ref:[10a,11a,11b] Type:GUI TXT:Button pressed.",
			"Ref:[10b,10c] Type:AUTHENTICATION TXT:Before starting authentication.",
			"Ref:[10b,10c] Type:AUTHENTICATION TXT:After successful authentication.",
			"Ref:[] Type:USERINFO TXT:Before starting UserInformation service.",
			"Ref:[] Type:USERINFO TXT:After ending UserInformation service.",
			"Ref:[] Type:XDC WRITE SHORTTEST TXT:Before starting writing shorttest result.",
			"Ref:[] Type:XDC WRITE SHORTTEST TXT:After ending writing shorttest result.",
			"Ref:[] Type:LOGIN TXT:Before loading page.",
			"Ref:[] Type:LOGIN TXT:After loading page.",
			"Ref:[] Type:BROWSER TXT:Before loading browser.", "Ref:[] Type:BROWSER TXT:After loading browser.",
			"Ref:[] Type:TIPS TXT:Before starting TIPS from WEB application.", "" };
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Measurement.class);

	public static void definePoint(int mPoint)
	{
		// The trace check comes first, so when trace is off no time is read and no string is
		// concatenated.
		if (LOGGER.isTraceEnabled())
		{
			long time = System.currentTimeMillis();
			// The @@ markers wrap the raw millisecond value so it can be pulled out of the log
			// line. For example, MP_BUTTON_PRESSED at time 1234 logs "Ref:[10a,11a,11b] Type:GUI
			// TXT:Button pressed. Timestamp: @@1234@@".
			LOGGER.trace(TEXT[mPoint] + " Timestamp: @@" + time + "@@");
		}
	}

	public static void definePoint(int mPoint, String data)
	{
		if (LOGGER.isTraceEnabled())
		{
			long time = System.currentTimeMillis();
			// The data text is appended directly after the point text with no separator, so
			// callers must supply any leading space themselves.
			LOGGER.trace(TEXT[mPoint] + data + " Timestamp: @@" + time + "@@");
		}
	}
}
