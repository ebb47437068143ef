package com.pelrelix.ds.gradex.value;

/**
 * A Float value that can be set.
 */
public interface RealVariable extends RealValue, Variable {

	/**
	 * Real values are held as Float; the getter is declared here, not in RealValue.
	 */
	Float getRealValue();

	void setRealValue(Float value);

	void setNumber(Number value);
}
