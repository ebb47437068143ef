package com.pelrelix.ds.beans;

/**
 * A bean with properties that are not in its BeanInfo.
 */
public interface DynamicProperties {
	/**
	 * The extra properties; each field's descriptor comes from
	 * BeanUtilities.getDynamicPropertyDescriptor.
	 */
	DynamicPropertyField[] getDynamicPropertyFields();
}
