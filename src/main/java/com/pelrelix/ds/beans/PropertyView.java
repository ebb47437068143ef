package com.pelrelix.ds.beans;

/**
 * A component that shows (and edits) a property through its property editor.
 */
public interface PropertyView {

	/**
	 * True when the user may not change the shown value.
	 */
	boolean isReadOnly();

	void setReadOnly(boolean readOnly);
}
