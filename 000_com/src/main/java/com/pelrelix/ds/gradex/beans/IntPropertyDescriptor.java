package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * An int property.
 */
public class IntPropertyDescriptor extends AbstractPropertyDescriptor {

	public IntPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public IntPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
