package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * Descriptor of a Color property.
 */
public class ColorPropertyDescriptor extends AbstractPropertyDescriptor {

	/**
	 * All handling is inherited; the subclass only marks the value as a Color.
	 */
	public ColorPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public ColorPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
