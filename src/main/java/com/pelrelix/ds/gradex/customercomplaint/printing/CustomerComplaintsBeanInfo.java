/*
 * Describes CustomerComplaints to bean introspection. Its descriptor gets a localised name from
 * Res.get(CLSID, index) and is placed in the printing group. Its properties are the inherited ones
 * plus a preferred heading-text message property whose display name comes from the same resource
 * table.
 */
package com.pelrelix.ds.gradex.customercomplaint.printing;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrXmlObjectBeanInfo;
import com.pelrelix.ds.gradex.message.MessagePropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class CustomerComplaintsBeanInfo extends GrXmlObjectBeanInfo {

	private static final int RES_BEAN_DESCRIPTOR = 0;

	private static final int RES_HEADING_TEXT = 1;

	private static final int CLSID = 6721;

	@Override
	protected Class getBeanClass() {
		return CustomerComplaints.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BEAN_DESCRIPTOR));
		bd.setValue("BeanGroup1", GROUP_PRINTING);
		return bd;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// If building the descriptors throws IntrospectionException, the error is logged and an
		// empty array is returned. The bean then exposes no properties at all, and the inherited
		// ones are lost too.
		try {
			return addPropertyDescriptors(super.getPropertyDescriptors(),
					new PropertyDescriptor[] { new HeadingTextPropertyDescriptor(beanClass) });
		} catch (IntrospectionException ex) {
			ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0047", ex, ex);
			return new PropertyDescriptor[0];
		}
	}

	public static class HeadingTextPropertyDescriptor extends MessagePropertyDescriptor {

		public HeadingTextPropertyDescriptor(Class beanClass) throws IntrospectionException {
			super(CustomerComplaints.PROPERTY_HEADING_TEXT, beanClass);
			setDisplayName(Res.get(CLSID, RES_HEADING_TEXT));
			setPreferred(true);
		}

	}
}
