package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * The descriptor of a property whose value is a message (a text, or a reference to a message atom).
 */
public class MessagePropertyDescriptor extends ObjectPropertyDescriptor
{
	public MessagePropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException
	{
		super(propertyName, beanClass);
		// Both constructors set MessageModel as the object class of the property.
		setObjectClass(MessageModel.class);
	}

	public MessagePropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException
	{
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setObjectClass(MessageModel.class);
	}
}
