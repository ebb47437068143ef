package com.pelrelix.ds.gradex.dataCollection;

/**
 * A record that a tactic or screen logs on purpose: a function, an item and a value, as
 * "function;item;value".
 */
public class LogManuallyData extends LogMessageSupport {

	public LogManuallyData(Object source, String function, String item, String value) {
		// A null part prints as "null"; a semicolon inside a part is not escaped.
		super(function + ";" + item + ";" + value, "MANUAL", source, null);
	}
}
