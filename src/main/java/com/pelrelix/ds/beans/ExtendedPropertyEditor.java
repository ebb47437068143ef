package com.pelrelix.ds.beans;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * A property editor that knows the bean and the property it edits.
 */
public interface ExtendedPropertyEditor extends PropertyEditor {

	Object getBean();

	/**
	 * Set together with setPropertyDescriptor by ExtraPropertyUtilities.getPropertyEditor.
	 */
	void setBean(Object bean);

	PropertyDescriptor getPropertyDescriptor();

	void setPropertyDescriptor(PropertyDescriptor descriptor);

	/**
	 * The severity (0..3) of a problem the property has; above 3 means none.
	 */
	int getErrorSeverityFromProperty();
}
