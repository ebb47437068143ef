package com.pelrelix.ds.gradex.value;

/**
 * A value of type Integer.
 */
public interface IntegerValue extends Value {

	/**
	 * A boxed Integer, so null is possible as well as any int.
	 */
	Integer getIntegerValue();
}
