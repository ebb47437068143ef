package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * A boolean property.
 */
public class BooleanPropertyDescriptor extends AbstractPropertyDescriptor {

	/**
	 * All handling is inherited; the subclass only marks the property as boolean.
	 */
	public BooleanPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public BooleanPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
