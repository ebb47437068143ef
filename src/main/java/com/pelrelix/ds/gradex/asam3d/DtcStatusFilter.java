package com.pelrelix.ds.gradex.asam3d;

/**
 * Decides by its status (the bits of a DtcResultStatus) whether a DTC is shown.
 */
public interface DtcStatusFilter
{
	/**
	 * True when a DTC with these status bits is to be shown.
	 */
	boolean match(short status);
}
