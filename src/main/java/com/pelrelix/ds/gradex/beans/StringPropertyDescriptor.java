package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * A String property.
 */
public class StringPropertyDescriptor extends AbstractPropertyDescriptor {

	public StringPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	/**
	 * This form names the read and write methods instead of deriving them from the property name.
	 */
	public StringPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
