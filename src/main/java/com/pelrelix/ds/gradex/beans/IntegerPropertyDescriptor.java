package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * An Integer property.
 */
public class IntegerPropertyDescriptor extends AbstractPropertyDescriptor {

	public IntegerPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	/**
	 * This form names the read and write methods instead of deriving them from the property name.
	 */
	public IntegerPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
