package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * An int property.
 */
public class IntPropertyDescriptor extends AbstractPropertyDescriptor {

	public IntPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	/**
	 * Read and write methods are named here, so they need not follow the property name.
	 */
	public IntPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}

	/** The radix the editor shows the number in (10 decimal, 16 hexadecimal). */
	public void setRadix(int radix) {
		// Kept as a named descriptor attribute "radix", boxed because descriptor attributes hold
		// objects.
		setValue("radix", Integer.valueOf(radix));
	}
}
