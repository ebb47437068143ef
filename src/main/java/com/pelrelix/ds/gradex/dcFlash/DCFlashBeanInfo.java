package com.pelrelix.ds.gradex.dcFlash;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.Asam3dLink;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * 
 * BeansInfo of DC-FLASH-TACTIC
 */
public class DCFlashBeanInfo extends DCFlashSupportBeanInfo
{
	/**
	 * Class id for resource lookups: key 1 gives the tactic name, 2 the link display name and 3
	 * the link description.
	 */
	private static final int CLSID = 1758;

	/**
	 * Tells the superclass which tactic class these descriptors describe.
	 */
	@Override
	protected Class<?> getBeanClass()
	{
		return DCFlash.class;
	}

	/**
	 * set the name of the tactic in the drop down box
	 * 
	 * @return this classes BeanDescriptor
	 */
	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
		bd.setValue("BeanGroup1", GROUP_TACTIC_TOOL);
		return bd;
	}
	
	/**
	 * See {@link java.beans.BeanInfo#getPropertyDescriptors()}
	 * 
	 * @return descriptions for all attributes of this tactic
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Appends the asamLink descriptor to the inherited ones.
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] { new LinkDescriptor(beanClass), });
		}
		catch (IntrospectionException is)
		{
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICCORE.0038", is, is);
			// On an introspection failure the error is logged and no descriptors are returned.
			return null;
		}
	}

	/**
	 * PropertyDescriptor of attribute ASAM-LINK
	 */
	public static class LinkDescriptor extends ObjectPropertyDescriptor
	{
		LinkDescriptor(Class<?> beanClass) throws IntrospectionException
		{
			super("asamLink", beanClass);
			setDisplayName(Res.get(CLSID, 2));
			setShortDescription(Res.get(CLSID, 3));
			setMandatory(0);
			setPreferred(true);
			// Uses the asam3d package's Asam3dLink, the same type DCFlash casts its link to.
			setReferenceClass(Asam3dLink.class);
		}
	}
}
