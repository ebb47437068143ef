package com.pelrelix.ds.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Controls a dynamic property of a bean through the read and write methods of its descriptor.
 */
public class DynamicPropertyControllerSupport implements DynamicPropertyController
{
	private final PropertyDescriptor descriptor;
	private final Object bean;

	public DynamicPropertyControllerSupport(PropertyDescriptor descriptor, Object bean)
	{
		this.descriptor = descriptor;
		this.bean = bean;
	}

	public boolean canControl()
	{
		// With no bean there is nothing to invoke the accessors on, so EditProperty does not keep
		// this controller.
		return bean != null;
	}

	public boolean isReadOnly()
	{
		return descriptor.getWriteMethod() == null;
	}

	public Object getValue() throws IllegalAccessException, InvocationTargetException, IntrospectionException
	{
		// A property without a read method reads as null.
		return descriptor.getReadMethod() == null ? null : descriptor.getReadMethod().invoke(bean);
	}

	public void setValue(Object value) throws IllegalAccessException, InvocationTargetException, IntrospectionException
	{
		// On a property without a write method the value is dropped without an error.
		if (descriptor.getWriteMethod() != null)
		{
			descriptor.getWriteMethod().invoke(bean, value);
		}
	}
}
