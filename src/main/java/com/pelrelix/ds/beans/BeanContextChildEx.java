package com.pelrelix.ds.beans;

import java.beans.beancontext.BeanContextChild;

/**
 * A bean context child that may be read only.
 */
public interface BeanContextChildEx extends BeanContextChild {
	/**
	 * Whether the child is read only; it is the only member added to BeanContextChild.
	 */
	boolean isReadOnly();
}
