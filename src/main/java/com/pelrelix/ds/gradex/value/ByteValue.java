package com.pelrelix.ds.gradex.value;

/**
 * A value of one byte.
 */
public interface ByteValue extends Value {

    /**
     * A boxed Byte: null, or a value from -128 to 127.
     */
    Byte getByteValue();
}
