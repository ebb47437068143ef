package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * An int property chosen from a list: the tags are shown, the xml tags are written to the model
 * file, both in the same order so that the value (an index) maps to both. Subclasses set the tags or
 * answer them; where only one of the two lists is given, it serves as both.
 */
public class EnumPropertyDescriptor extends AbstractPropertyDescriptor {

	private String[] tags;
	private String[] xmlTags;

	public EnumPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public EnumPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}

	/**
	 * True when a subclass redeclares the method; the getters use this to fall back on each other
	 * without endless recursion.
	 */
	private boolean overrides(String method) {
		try {
			return getClass().getMethod(method).getDeclaringClass() != EnumPropertyDescriptor.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** The texts shown for the values 0, 1, ... */
	public String[] getTags() {
		if (tags != null) {
			return tags;
		}
		if (xmlTags != null) {
			return xmlTags;
		}
		// getXmlTags is called only when a subclass overrides it, so the two getters never call
		// each other forever; with no list and no override the result is empty.
		return overrides("getXmlTags") ? getXmlTags() : new String[0];
	}

	/**
	 * Value i is shown as getTags()[i] and written as getXmlTags()[i], so both lists must keep the
	 * same order and length.
	 */
	public void setTags(String[] tags) {
		this.tags = tags;
	}

	/** The tags written to the model file for the values 0, 1, ... */
	public String[] getXmlTags() {
		if (xmlTags != null) {
			return xmlTags;
		}
		if (tags != null) {
			return tags;
		}
		// This mirrors getTags: with no list and no override of getTags the result is empty.
		return overrides("getTags") ? getTags() : new String[0];
	}

	public void setXmlTags(String[] xmlTags) {
		this.xmlTags = xmlTags;
	}
}
