package com.pelrelix.ds.gradex.value;

/**
 * A value of type Long.
 */
public interface LongValue extends Value {
}
