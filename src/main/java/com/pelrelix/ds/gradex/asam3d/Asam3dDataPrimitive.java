package com.pelrelix.ds.gradex.asam3d;

/**
 * A service that reads data (values) from its link; its answers may be reused for a time (the
 * cache of the older ASAM layer) instead of asking the ECU again.
 */
public interface Asam3dDataPrimitive extends Asam3dDiagComPrimitive
{
	/** How long an answer is reused, in ms; 0 to always ask the ECU. */
	void setCaesarCacheTime(int cacheTime);
}
