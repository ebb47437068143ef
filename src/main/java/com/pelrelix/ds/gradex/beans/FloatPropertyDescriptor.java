package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * Describes a property whose value is a Float number.
 */
public class FloatPropertyDescriptor extends AbstractPropertyDescriptor {

	/**
	 * All handling is inherited; the subclass only marks the value as a Float.
	 */
	public FloatPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public FloatPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
