package com.pelrelix.ds.gradex.value;

/**
 * A Boolean value that can be set.
 */
public interface BooleanVariable extends BooleanValue, Variable {

	/**
	 * Takes a boxed Boolean, so null can be passed as well.
	 */
	void setBooleanValue(Boolean value);
}
