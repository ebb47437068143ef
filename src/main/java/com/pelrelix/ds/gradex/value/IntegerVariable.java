package com.pelrelix.ds.gradex.value;

/**
 * An Integer value that can be set.
 */
public interface IntegerVariable extends IntegerValue, Variable {

	void setIntegerValue(Integer value);

	/**
	 * Accepts any Number subtype, not only an Integer.
	 */
	void setNumber(Number value);
}
