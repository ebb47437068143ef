/*
 * Describes EnvDataIndexAtom to the bean editor. It supplies a localised bean name placed in the
 * tactic-tool group, and it adds a boolean descriptor for the include-text-table-elements property
 * to the inherited property descriptors.
 */
package com.pelrelix.ds.gradex.core.asam3d.index;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.BoolPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EnvDataIndexAtomBeanInfo extends GrAtomBeanInfo {

	private static final int CLSID = 6399;
	private static final int RES_BEAN = 0;
	private static final int RES_INCLUDE_TT_NAME = 1;
	private static final int RES_INCLUDE_TT_DESCRIPTION = 2;

	@Override
	protected Class<EnvDataIndexAtom> getBeanClass() {
		return EnvDataIndexAtom.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BEAN));
		// The BeanGroup1 value assigns the bean to the tactic-tool group.
		bd.setValue("BeanGroup1", GROUP_TACTIC_TOOL);
		return bd;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The new descriptor is merged into the inherited list rather than replacing it.
			return addPropertyDescriptors(
					super.getPropertyDescriptors(),
					new PropertyDescriptor[] { new IncludeTextTableElementsDescriptor(
							beanClass) });
		} catch (IntrospectionException ex) {
			ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0037", ex, ex);
		}
		// On an introspection failure the error is logged and the editor gets no properties at
		// all, not even the inherited ones.
		return new PropertyDescriptor[0];
	}

	/**
	 * Ties the boolean property name used by EnvDataIndexAtom's change events to localised display
	 * text.
	 */
	public static class IncludeTextTableElementsDescriptor extends
			BoolPropertyDescriptor {
		IncludeTextTableElementsDescriptor(Class beanClass)
				throws IntrospectionException {
			super(EnvDataIndexAtom.PROPERTY_INCLUDE_TEXT_TABLE_ELEMENTS,
					beanClass);
			setDisplayName(Res.get(CLSID, RES_INCLUDE_TT_NAME));
			setShortDescription(Res.get(CLSID, RES_INCLUDE_TT_DESCRIPTION));
		}
	}
}
