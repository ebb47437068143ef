package com.pelrelix.ds.beans;

import java.beans.PropertyEditorSupport;

/**
 * Default property editor which shows the toString() value of its value.
 */
public class DefaultPropertyEditor extends PropertyEditorSupport {
	 /**
     * Gets the property value as a text string.
     * 
     * @return the property value as a text string
     */
	@Override
	public String getAsText() {
        Object o = getValue();
		// Concatenation gives "null" for a null value instead of throwing.
		return ""+o;
	}
    /**
     * Always refuses to set the property.
     * 
     * @exception IllegalArgumentException
     * always
     */
	public void setAsText() {
		throw new IllegalArgumentException("Cannot set this property");
	}
}
