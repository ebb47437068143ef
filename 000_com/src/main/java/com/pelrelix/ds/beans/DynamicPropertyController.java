package com.pelrelix.ds.beans;

/**
 * Reads and writes one dynamic property in place of the bean's own methods.
 */
public interface DynamicPropertyController {

	/** True when this controller handles the property. */
	boolean canControl();

	boolean isReadOnly();

	Object getValue();

	void setValue(Object value);
}
