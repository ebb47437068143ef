package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * The DCX diagnostic server.
 */
public interface ICAsam3dDcxServer extends ICAsam3dObject
{
	String[] getResetOptions();

	/**
	 * The option is one of the strings from getResetOptions.
	 */
	void reset(String option);
}
