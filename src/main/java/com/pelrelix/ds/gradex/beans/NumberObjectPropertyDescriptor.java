package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * Describes a property whose value is a number object (or a reference to one).
 */
public class NumberObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public NumberObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// Number overrides the object class in getReferenceClass, so any Number subclass is
		// accepted; both constructors set it.
		setReferenceClass(Number.class);
	}

	public NumberObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName,
			String writeMethodName) throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setReferenceClass(Number.class);
	}
}
