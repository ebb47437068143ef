package com.pelrelix.ds.gradex.dcFlash;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dLink;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * 
 * BeansInfo of DC-FLASH-TACTIC-GAL GradeX tactic
 */
public class DCFlashGALBeanInfo extends DCFlashSupportBeanInfo
{
	/**
	 * Class id for resource lookups: key 1 gives the tactic name, 2 the link display name and 3
	 * the link description.
	 */
	private static final int CLSID = 4813;

	/**
	 * @return the class DCFlashGAL
	 * @see DCFlashSupportBeanInfo#getBeanClass()
	 */
	@Override
	protected Class<?> getBeanClass()
	{
		return DCFlashGAL.class;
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
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICCORE.0040", is, is);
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
			// Uses the core.asam3d Asam3dLink, the same type DCFlashGAL casts its link to, not the
			// one from the plain asam3d package.
			setReferenceClass(Asam3dLink.class);
		}
	}
}
