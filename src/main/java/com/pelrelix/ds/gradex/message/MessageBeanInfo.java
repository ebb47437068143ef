package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * Bean info of Message: the container's properties plus the message's text and its hint.
 */
public class MessageBeanInfo extends ContainerAtomBeanInfo
{
	protected Class getBeanClass()
	{
		return Message.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return getBeanDescriptor("Message", GROUP_MESSAGE);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// The text is read through getStringValue (display locale) and written through
			// setText(String).
			PropertyDescriptor text = new PropertyDescriptor("text", beanClass, "getStringValue", "setText");
			// The hint has no read or write method.
			PropertyDescriptor hint = new PropertyDescriptor("hint", (Method) null, (Method) null);
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] { text, hint });
		}
		catch (IntrospectionException e)
		{
			ApplicationLogger.getLogger(getClass()).error("GRADEX.MDLCORE.0001", e, e);
			// On failure only the container's properties are returned, without text and hint.
			return super.getPropertyDescriptors();
		}
	}

	/** Marks the descriptor as (not) to be changed in the editor. */
	public static void setReadOnly(PropertyDescriptor pd, boolean readOnly)
	{
		if (pd != null)
		{
			// Stored under the descriptor's "readOnly" attribute; a null descriptor is ignored.
			pd.setValue("readOnly", Boolean.valueOf(readOnly));
		}
	}
}
