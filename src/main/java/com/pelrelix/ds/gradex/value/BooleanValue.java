package com.pelrelix.ds.gradex.value;

/**
 * A value of type Boolean.
 */
public interface BooleanValue extends Value {

	/**
	 * A boxed Boolean, so null is possible besides true and false.
	 */
	Boolean getBooleanValue();
}
