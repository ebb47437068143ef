package com.pelrelix.ds.gradex.asam3d;

/**
 * A service atom as the older ASAM layer names it.
 */
public interface Asam3dDiagComPrimitive extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagComPrimitive
{
	/**
	 * Returns the link typed as this package's Asam3dLink.
	 */
	Asam3dLink getAsam3dLink();
}
