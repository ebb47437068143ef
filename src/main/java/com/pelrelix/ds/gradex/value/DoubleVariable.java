package com.pelrelix.ds.gradex.value;

/**
 * A Double value that can be set.
 */
public interface DoubleVariable extends DoubleValue, Variable {

	/**
	 * Declared here, not in DoubleValue, so a plain DoubleValue has no getter.
	 */
	Double getDoubleValue();

	void setDoubleValue(Double value);

	void setNumber(Number value);
}
