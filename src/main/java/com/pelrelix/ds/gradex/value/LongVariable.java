package com.pelrelix.ds.gradex.value;

/**
 * A Long value that can be set.
 */
public interface LongVariable extends LongValue, Variable {

	/**
	 * Declared here, not in LongValue, so a plain LongValue has no getter.
	 */
	Long getLongValue();

	void setLongValue(Long value);

	void setNumber(Number value);
}
