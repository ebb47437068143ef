package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * A Locale property.
 */
public class LocalePropertyDescriptor extends AbstractPropertyDescriptor {

	/**
	 * Only this form is offered; no accessor names can be given.
	 */
	public LocalePropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}
}
