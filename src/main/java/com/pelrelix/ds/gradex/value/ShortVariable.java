package com.pelrelix.ds.gradex.value;

/**
 * A Short value that can be set.
 */
public interface ShortVariable extends ShortValue, Variable {

	/**
	 * Declared here, not on ShortValue, so only variables expose a typed getter.
	 */
	Short getShortValue();

	void setShortValue(Short value);

	void setNumber(Number value);
}
