/*
 * Builds the bean info for the extended options. The bean is categorised as ASAM 3D and tagged
 * with the environment group. The inherited property descriptors are extended with one boolean
 * descriptor for the show-DTC-level option, whose label comes from resources under this file's
 * class id.
 */
package com.pelrelix.ds.gradex.core.asam3d.service;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.customizer.CustomizerBeanInfoSupport;
import com.pelrelix.ds.gradex.beans.BoolPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.asam3d.provider.Asam3dBeanInfoSupport;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class InDiaAsam3dOptionsBeanInfo extends Asam3dOptionsBeanInfo {

	private static final int CLSID = 7049;

	public InDiaAsam3dOptionsBeanInfo() {
	}

	@Override
    protected Class getBeanClass() {
		return InDiaAsam3dOptions.class;
	}
	
	@Override
    public BeanDescriptor getBeanDescriptor() {
		// Starts from the ASAM 3D category descriptor and additionally records the environment
		// category as its first bean group.
		BeanDescriptor bd = getBeanDescriptor(Asam3dBeanInfoSupport.CATEGORY_ASAM3D);
		bd.setValue("BeanGroup1", CustomizerBeanInfoSupport.CATEGORY_ENVIRONMENT);
		return bd;
	}
	
	@Override
    public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return addPropertyDescriptors(super.getPropertyDescriptors(),
					new PropertyDescriptor[] { new ShowDtcLevelEnabledPropertyDescriptor(beanClass) });
		} catch (IntrospectionException ex) {
			// Logging the failure and returning an empty array means an introspection error hides
			// all option properties, including the inherited ones.
			ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0034", ex, ex);
			return new PropertyDescriptor[0];
		}
	}
	
	private static class ShowDtcLevelEnabledPropertyDescriptor extends BoolPropertyDescriptor {
		
		ShowDtcLevelEnabledPropertyDescriptor(final Class beanClass) throws IntrospectionException {
			super(InDiaAsam3dOptions.PROPERTY_SHOW_DTC_LEVEL, beanClass);
			setDisplayName(Res.get(CLSID, 1));
			setMergeOrder(1);
		}
	}
	
}
