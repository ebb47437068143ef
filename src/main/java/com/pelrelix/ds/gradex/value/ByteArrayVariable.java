package com.pelrelix.ds.gradex.value;

/**
 * A byte[] value that can be set.
 */
public interface ByteArrayVariable extends ByteArrayValue, Variable {

	/**
	 * Both null and an empty array can be passed.
	 */
	void setByteArrayValue(byte[] value);
}
