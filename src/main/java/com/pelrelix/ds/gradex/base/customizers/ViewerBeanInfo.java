package com.pelrelix.ds.gradex.base.customizers;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info of the Viewer customizer kind; subclasses name other kinds.
 */
public class ViewerBeanInfo extends SimpleBeanInfo {

	/**
	 * Subclasses return their own customizer kind here; both descriptor methods build on this
	 * class.
	 */
	protected Class<? extends Viewer> getBeanClass() {
		return Viewer.class;
	}

	/** A descriptor of the bean class with the given display name. */
	protected BeanDescriptor getBeanDescriptor(String displayName) {
		BeanDescriptor bd = new BeanDescriptor(getBeanClass());
		bd.setDisplayName(displayName);
		return bd;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor("Viewer");
		// Subclasses that override this method set their own entitlement, or none.
		bd.setValue("entitlement", "view");
		return bd;
	}
}
