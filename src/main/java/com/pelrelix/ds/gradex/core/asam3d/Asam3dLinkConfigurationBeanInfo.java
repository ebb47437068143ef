package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Editor metadata of a link configuration: the access key and the default logical link, each chosen
 * from the values its values property lists.
 */
public class Asam3dLinkConfigurationBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/** A property whose value is one of the values another property lists. */
	public static class ListedValuePropertyDescriptor extends StringPropertyDescriptor
	{
		public ListedValuePropertyDescriptor(String property, String valuesProperty, Class<?> beanClass)
				throws IntrospectionException
		{
			super(property, beanClass);
			// The editor offers the values read from valuesProperty of the bean.
			setValuesProperty(beanClass, valuesProperty);
		}
	}

	/** The default logical link name, chosen from the names for the access key. */
	public static class DefaultLogicalLinkPropertyDescriptor extends ListedValuePropertyDescriptor
	{
		public DefaultLogicalLinkPropertyDescriptor(String property, String valuesProperty, Class<?> beanClass)
				throws IntrospectionException
		{
			super(property, valuesProperty, beanClass);
		}
	}

	/** The access key, chosen from the access keys offered. */
	public static class AccessKeyPropertyDescriptor extends ListedValuePropertyDescriptor
	{
		public AccessKeyPropertyDescriptor(String property, String valuesProperty, Class<?> beanClass)
				throws IntrospectionException
		{
			super(property, valuesProperty, beanClass);
		}
	}

	protected Class getBeanClass()
	{
		return Asam3dLinkConfiguration.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// "accessKeys" names getAccessKeys; the default logical link name uses a plain string
			// descriptor, so it gets no value list.
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
					new AccessKeyPropertyDescriptor(Asam3dLink.PROPERTY_ACCESS_KEY, "accessKeys", beanClass),
					new StringPropertyDescriptor(Asam3dLink.PROPERTY_DEFAULT_LOGICAL_LINK_NAME, beanClass) });
		}
		catch (IntrospectionException e)
		{
			// On failure the editor gets no properties at all, not even the inherited ones.
			ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0002", e, e);
			return new PropertyDescriptor[0];
		}
	}
}
