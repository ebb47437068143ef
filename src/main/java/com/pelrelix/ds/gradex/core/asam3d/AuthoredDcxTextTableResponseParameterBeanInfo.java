/*
 * Provides bean metadata for AuthoredDcxTextTableResponseParameter. The descriptor inherited from
 * ContainerAtomBeanInfo is hidden, and the inherited property list is extended with a selectedItem
 * descriptor that reads through the bean's getValue method.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.value.BooleanVariable;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This class implements the bean info for the DcxTextTableResponseParameter.
 */
public class AuthoredDcxTextTableResponseParameterBeanInfo extends ContainerAtomBeanInfo
{
	private static final int CLSID = 6126;
	
	@Override
	protected Class<?> getBeanClass()
	{
		return AuthoredDcxTextTableResponseParameter.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor desc = super.getBeanDescriptor();
		desc.setHidden(true);
		return desc;
	}

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try 
		{
			PropertyDescriptor[] pd = super.getPropertyDescriptors();
			// The selectedItem descriptor is appended to the inherited descriptors rather than
			// replacing them.
			return addPropertyDescriptors(pd, new PropertyDescriptor[]{new SelectedItemDescriptor(beanClass)});
		} 
		catch (IntrospectionException e)
		{
			ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0016", e, e);
		}
		// If introspection fails, the error is logged and an empty array is returned, so no
		// properties are exposed, not even inherited ones.
		return new PropertyDescriptor[]{};
	}

	public static class SelectedItemDescriptor extends ObjectPropertyDescriptor
	{
		SelectedItemDescriptor(Class<?> beanClass) throws IntrospectionException 
		{
			// The property has a read method only and is also marked read-only below; its display
			// name comes from entry 1 of this class's CLSID resources.
			super("selectedItem", beanClass, "getValue", null);
			setMandatory(2);
			setStorageType(2);
			setObjectClass(BooleanVariable.class);
			AuthoredDcxTextTableResponseParameterBeanInfo.setReadOnly(this, true);
			setReferenceScope(1);
			setDisplayName(Res.get(CLSID, 1));
		}
	}
}
