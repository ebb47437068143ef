package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * Describes a property whose value is a Short number.
 */
public class ShortPropertyDescriptor extends AbstractPropertyDescriptor {

	public ShortPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	/**
	 * Use this form when the accessors do not follow the property name; both names are passed as
	 * given.
	 */
	public ShortPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
