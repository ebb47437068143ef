package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dEcu;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;

/**
 * Helpers of the older ASAM layer: those of the core, and the ECU of a model object.
 */
public class Asam3dSupport extends com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport
{
	protected Asam3dSupport()
	{
	}

	/** The ECU atom of the link the object belongs to, or null. */
	public static Asam3dEcu getParentAsam3dEcu(Object object)
	{
		IAsam3dLink link = getAsam3dAncestor(object, IAsam3dLink.class);
		return link == null ? null : link.getAsam3dLink().getAsam3dEcu();
	}
}
