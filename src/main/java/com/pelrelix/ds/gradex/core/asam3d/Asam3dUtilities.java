package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Helpers of the ASAM model.
 */
public final class Asam3dUtilities
{
	private Asam3dUtilities()
	{
	}

	/** The nearest ancestor of the class, the object itself not counted; null if none. */
	public static <T> T getServerAncestor(Object object, Class<T> c)
	{
		// The search starts at the parent, so the object itself is never returned; an object that
		// is not a child gives null.
		Object parent = object instanceof java.beans.beancontext.BeanContextChild
				? ((java.beans.beancontext.BeanContextChild) object).getBeanContext() : null;
		return Asam3dSupport.getAsam3dAncestor(parent, c);
	}
}
