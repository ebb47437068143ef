package com.pelrelix.ds.gradex.base.features;

import java.beans.beancontext.BeanContext;

/**
 * A bean context that may be a leaf (holding no children to show).
 */
public interface BeanContextEx extends BeanContext {
	/**
	 * True when the context has no children to show.
	 */
	boolean isLeaf();
}
