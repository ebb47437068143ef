package com.pelrelix.ds.beans.beancontext;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.util.Collection;

/**
 * Children added to or removed from a bean context, with the index each was at (in the same order
 * as the children).
 */
public class IndexedBeanContextMembershipEvent extends BeanContextMembershipEvent {
	private static final long serialVersionUID = 1L;

	private final int[] indices;

	public IndexedBeanContextMembershipEvent(BeanContext bc, Collection<?> changes, int[] indices) {
		super(bc, changes);
		// The array is copied on the way in and out, so neither the caller's array nor a returned
		// one can change the event. Null indices throw NullPointerException.
		this.indices = indices.clone();
	}

	public int[] getIndicesAsArray() {
		return indices.clone();
	}
}
