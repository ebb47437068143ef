package com.pelrelix.ds.beans;

/**
 * An object that its owner shows as one of its own properties (see DynamicProperties). Its property
 * descriptor is the class named like the field's class plus "PropertyDescriptor", constructed with
 * the field (see BeanUtilities.getDynamicPropertyDescriptor).
 */
public interface DynamicPropertyField {

	/** The name of the property the field stands for. */
	String getPropertyName();
}
