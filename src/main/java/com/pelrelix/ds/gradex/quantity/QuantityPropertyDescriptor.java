package com.pelrelix.ds.gradex.quantity;

import java.beans.IntrospectionException;

/**
 * A property holding a quantity of its own (a number with its unit) or a reference to a quantity
 * value object.
 */
public class QuantityPropertyDescriptor extends QuantityObjectPropertyDescriptor {

	/** Descriptor (or bean attribute) value: Boolean.FALSE when only a single value, without limits, is entered. */
	public static final String ATTRIBUTE_LIMITS_ENTRY = "limitsEntry";

	/**
	 * Only this four-argument constructor exists, so read and write method names must be given.
	 * The superclass constructor fixes the object class to QuantityValueObject.
	 */
	public QuantityPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName,
			String writeMethodName) throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}
}
