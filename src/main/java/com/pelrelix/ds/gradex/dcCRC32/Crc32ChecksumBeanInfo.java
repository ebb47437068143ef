/*
 * Describes Crc32Checksum to the bean tooling: its display name, its tool group, and one extra
 * preferred enum property for the CRC algorithm. That property is appended to the inherited
 * descriptors. Display texts come from Res, looked up by CLSID and an index.
 */
package com.pelrelix.ds.gradex.dcCRC32;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.BeanInfoSupport;
import com.pelrelix.ds.gradex.beans.EnumPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Crc32ChecksumBeanInfo extends ContainerAtomBeanInfo
{
	private static final int CLSID = 1544;

	
	@Override
    protected Class getBeanClass()
	{
		return Crc32Checksum.class;
	}
		
	
	@Override
    public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		bd.setDisplayName(Res.get(CLSID, 1));
		bd.setValue("BeanGroup1", BeanInfoSupport.GROUP_TACTIC_TOOL);
		return bd;
	} 
		
	
	@Override
    public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// On IntrospectionException the error is logged and null is returned instead of any
			// descriptors.
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
				new CrcAlgorithmDescriptor(beanClass)
		    });
		}
		catch(IntrospectionException e)
		{
			ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0020",e , e);
		}
		return null;
	}
	
	
	//
	// Property descriptors
	//
	public static class CrcAlgorithmDescriptor extends EnumPropertyDescriptor
	{
		public CrcAlgorithmDescriptor(Class beanClass)
			throws IntrospectionException
		{
			super(Crc32Checksum.PROPERTY_CRC_ALGORITHM, beanClass);			
			setDisplayName(Res.get(CLSID, 2));
			setShortDescription(Res.get(CLSID, 3));
			setPreferred(true);
			
			// The order of the XML tags matches the stored integer: index 0 ("DC") selects DcCrc32
			// and index 1 ("ISO") selects IsoCrc32. The display tags on the next line follow the
			// same order.
			setXmlTags(new String[]{"DC", "ISO"});
			
			setTags(new String[]{
				Res.get(CLSID, 4), 
				Res.get(CLSID, 5) 
				});	
		}
	}

}
