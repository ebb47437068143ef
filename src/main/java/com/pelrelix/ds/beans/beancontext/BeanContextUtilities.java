package com.pelrelix.ds.beans.beancontext;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;

/**
 * Helpers on bean context trees.
 */
public final class BeanContextUtilities {
	private BeanContextUtilities() {
	}

	/** True when the child lies in the context, at any depth. */
	public static boolean isDescendantOf(BeanContext context, BeanContextChild child) {
		// A null child gives false. The walk starts at the child's context, so the child itself
		// does not count.
		BeanContext c = child == null ? null : child.getBeanContext();
		while (c != null) {
			if (c == context) {
				return true;
			}
			// The walk stops at a context that is not itself a child of another.
			c = c instanceof BeanContextChild ? ((BeanContextChild) c).getBeanContext() : null;
		}
		return false;
	}
}
