package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * An int property chosen from a list: getTags() are shown, getXmlTags() are written to the model
 * file, both in the same order so that the index maps to both.
 */
public abstract class EnumPropertyDescriptor extends AbstractPropertyDescriptor {

	public EnumPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public EnumPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}

	/** The texts shown for the values 0, 1, ... */
	public abstract String[] getTags();

	/** The tags written to the model file for the values 0, 1, ...; the shown tags by default. */
	public String[] getXmlTags() {
		return getTags();
	}

}
