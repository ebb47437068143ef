package com.pelrelix.ds.gradex.asam3d;

/**
 * Helpers of the older ASAM layer: those of the core, and the ECU of a model object.
 */
public class Asam3dSupport extends com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport
{
	/**
	 * Protected so the class can be extended; its helpers are all static.
	 */
	protected Asam3dSupport()
	{
	}

	/** The ECU atom the object is below, or null. */
	public static Asam3dEcu getParentAsam3dEcu(Object object)
	{
		return getAsam3dAncestor(object, Asam3dEcu.class);
	}
}
