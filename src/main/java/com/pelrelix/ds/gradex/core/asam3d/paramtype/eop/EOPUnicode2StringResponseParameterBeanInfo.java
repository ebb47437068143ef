/*
 * Supplies the bean property descriptors for the end-of-PDU Unicode2 string parameter, combining
 * the notAvailableText and originalParameter descriptors from EndOfPDUParametersSupport with those
 * inherited from the Unicode2 string bean info.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.Unicode2StringResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This class generates the bean info for an EOPUnicode2StringResponseParameter.
 */
public class EOPUnicode2StringResponseParameterBeanInfo extends
		Unicode2StringResponseParameterBeanInfo {

	public EOPUnicode2StringResponseParameterBeanInfo() {
	}

	@Override
    protected Class<?> getBeanClass() {
		return EOPUnicode2StringResponseParameter.class;
	}

	@Override
    public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return addPropertyDescriptors(EndOfPDUParametersSupport
					.getPropertyDescriptors(beanClass),
					super.getPropertyDescriptors());
		} catch (IntrospectionException ex) {
			// On an introspection failure the error is logged and an empty array is returned, so
			// callers see no properties instead of an exception.
			ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0048",ex,
					ex);
			return new PropertyDescriptor[0];
		}
	}
}
