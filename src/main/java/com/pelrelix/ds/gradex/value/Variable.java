package com.pelrelix.ds.gradex.value;

/**
 * A value that can be set.
 */
public interface Variable extends Value {

	/**
	 * Implementations convert: LongVariableAtom accepts any Number, and StringValueAtom uses
	 * toString().
	 */
	void setValue(Object value);

	/** Sets the value back to none. */
	void clearValue();
}
