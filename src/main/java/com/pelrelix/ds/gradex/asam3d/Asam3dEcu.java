package com.pelrelix.ds.gradex.asam3d;

/**
 * An ECU atom as the older ASAM layer names it: the ECU folder its services and parameters are below.
 */
public class Asam3dEcu extends com.pelrelix.ds.gradex.core.asam3d.Asam3dEcu
{
	/** The link of the ECU as the older layer's link, or null. */
	public Asam3dLink getAsam3dLink()
	{
		com.pelrelix.ds.gradex.core.asam3d.Asam3dLink link = super.getAsam3dLink();
		// A core link that is not this layer's Asam3dLink gives null rather than a
		// ClassCastException.
		return link instanceof Asam3dLink ? (Asam3dLink) link : null;
	}
}
