package com.pelrelix.ds.gradex.value;

/**
 * A value of type BigInteger.
 */
public interface BigIntegerValue extends Value {
}
