package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * A logical link to an ECU.
 */
public interface ICAsam3dLink extends ICAsam3dObject
{
	/** Short name of the ECU in the diagnostic database. */
	String getMCDShortId();

	String getUrlString();
}
