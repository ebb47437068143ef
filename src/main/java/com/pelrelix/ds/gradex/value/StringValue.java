package com.pelrelix.ds.gradex.value;

/**
 * A value of type String.
 */
public interface StringValue extends Value {

	/**
	 * In StringValueAtom this is the same object that getValue() returns.
	 */
	String getStringValue();
}
