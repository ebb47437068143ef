package com.pelrelix.ds.gradex.value;

/**
 * A value of type byte[].
 */
public interface ByteArrayValue extends Value {

	/**
	 * The array type allows both null and an empty array, so callers handle both.
	 */
	byte[] getByteArrayValue();
}
