package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * A Boolean property shown as a check box.
 */
public class BoolPropertyDescriptor extends AbstractPropertyDescriptor {

	/**
	 * All handling is inherited; the subclass marks a Boolean property shown as a check box.
	 */
	public BoolPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public BoolPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
