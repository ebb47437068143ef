package com.pelrelix.ds.beans;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;

/**
 * Reads and writes one dynamic property in place of the bean's own methods.
 */
public interface DynamicPropertyController {

	/** True when this controller handles the property. */
	boolean canControl();

	/**
	 * True when setValue cannot change the value.
	 */
	boolean isReadOnly();

	/**
	 * May return null; EditProperty then reads the bean's own property instead.
	 */
	Object getValue() throws IllegalAccessException, InvocationTargetException, IntrospectionException;

	void setValue(Object value) throws IllegalAccessException, InvocationTargetException, IntrospectionException;
}
