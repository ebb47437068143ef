package com.pelrelix.ds.gradex.value;

/**
 * A Byte value that can be set.
 */
public interface ByteVariable extends ByteValue, Variable {

	/**
	 * Redeclares the ByteValue getter with an identical signature.
	 */
	Byte getByteValue();

	void setByteValue(Byte value);

	void setNumber(Number value);
}
