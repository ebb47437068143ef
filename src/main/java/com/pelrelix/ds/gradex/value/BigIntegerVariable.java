package com.pelrelix.ds.gradex.value;

import java.math.BigInteger;

/**
 * A BigInteger value that can be set.
 */
public interface BigIntegerVariable extends BigIntegerValue, Variable {

	BigInteger getBigIntegerValue();

	void setBigIntegerValue(BigInteger value);

	/**
	 * Accepts any Number subtype, not only a BigInteger.
	 */
	void setNumber(Number value);
}
