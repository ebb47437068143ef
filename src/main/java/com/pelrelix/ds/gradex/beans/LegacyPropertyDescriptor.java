package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * A property that the bean holds itself (see LegacyProperty) rather than through bean methods;
 * it may have no read or write method.
 */
public class LegacyPropertyDescriptor extends AbstractPropertyDescriptor {

	public LegacyPropertyDescriptor(String propertyName) throws IntrospectionException {
		// Passes null for both accessors, so this descriptor has no read or write method and needs
		// no bean class.
		super(propertyName, null, null);
	}

	public LegacyPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public LegacyPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
