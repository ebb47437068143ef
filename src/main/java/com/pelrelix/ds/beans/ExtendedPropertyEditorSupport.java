package com.pelrelix.ds.beans;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;

/**
 * Base of property editors that know their bean and property.
 */
public class ExtendedPropertyEditorSupport extends PropertyEditorSupport implements ExtendedPropertyEditor {

	/** No problem with the property. */
	public static final int NO_ERROR_SEVERITY = 4;

	/**
	 * Null until setBean is called; ExtraPropertyUtilities sets it and the descriptor when it
	 * finds this editor.
	 */
	protected Object bean;

	protected PropertyDescriptor propertyDescriptor;

	public ExtendedPropertyEditorSupport() {
		super();
	}

	@Override
	public Object getBean() {
		return bean;
	}

	@Override
	public void setBean(Object bean) {
		this.bean = bean;
	}

	@Override
	public PropertyDescriptor getPropertyDescriptor() {
		return propertyDescriptor;
	}

	@Override
	public void setPropertyDescriptor(PropertyDescriptor descriptor) {
		this.propertyDescriptor = descriptor;
	}

	@Override
	public int getErrorSeverityFromProperty() {
		// Reports no problem; a subclass returns 0..3 to report one. Example: NO_ERROR_SEVERITY is
		// 4, one above the highest severity 3.
		return NO_ERROR_SEVERITY;
	}

	/**
	 * Called before the sheet pushes the bean's value into this editor, so that an editor whose
	 * choices depend on the bean can refresh them. Does nothing by default.
	 */
	public void updateBean() {
	}
}
