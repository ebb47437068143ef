package com.pelrelix.ds.gradex.dataCollection;

/**
 * A log record of an action started from a tool's control bar (or on its behalf).
 */
public class ControlToolBarLogData extends LogMessageSupport
{
	public ControlToolBarLogData(String actionName, Object model)
	{
		// The message reads "action " plus the name, e.g. "action save" for actionName "save".
		super("action " + actionName, "ControlToolBar", model, null);
	}
}
