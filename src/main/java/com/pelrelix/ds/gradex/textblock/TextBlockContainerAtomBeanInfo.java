/*
 * Describes TextBlockContainerAtom to JavaBeans introspection. The bean descriptor carries a
 * resource-based display name and the message group. The property list is the inherited
 * descriptors plus a read-only "displayString" property, which is read through getDisplayString
 * and edited by an HTML view editor loaded by class name.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class TextBlockContainerAtomBeanInfo extends ContainerAtomBeanInfo {
	public static class HTMLPropertyDescriptor extends AbstractPropertyDescriptor {
		public HTMLPropertyDescriptor(String property, Class beanClass) throws IntrospectionException {
			// Passing null as the write method leaves the property without a setter.
			super(property, beanClass, "getDisplayString", null);
		}
		public Class getDefaultPropertyEditorClass() throws Exception {
			return loadPropertyEditorClass("com.pelrelix.ds.gradex.fontcharacter.HTMLViewPropertyEditor");
		}
	};

	/** the CLSID */
	private static final int CLSID = 2351;
	/** resources */
	private static final int RES_TEXTBLOCK_CONTAINER = 1;
	private static final int RES_DISPLAY_NAME = 2;

	protected Class getBeanClass() {
		return TextBlockContainerAtom.class;
	}

	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		// Display names are resource strings looked up by this class id and a resource index.
		bd.setDisplayName(Res.get(CLSID, RES_TEXTBLOCK_CONTAINER));
		bd.setValue("BeanGroup1", GROUP_MESSAGE);
		return bd;
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.atom.GrAtomBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			HTMLPropertyDescriptor spd = new HTMLPropertyDescriptor(TextBlockContainerAtom.PROPERTY_DISPLAY_STRING, beanClass);
			spd.setDisplayName(Res.get(CLSID, RES_DISPLAY_NAME));
			spd.setStorageType(2);
			spd.setMandatory(2);
			// The new descriptor is appended after the inherited ones.
			return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] { spd });
		} catch (IntrospectionException ex) {
			ApplicationLogger.getLogger(getClass()).error("XENTRY.MESSAGESCORE.0030", ex, ex);
		}
		// Reached only after an IntrospectionException has been logged, and then the bean exposes
		// no properties at all, not even the inherited ones.
		return new PropertyDescriptor[0];
	}	
}
