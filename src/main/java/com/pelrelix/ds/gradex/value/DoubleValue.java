package com.pelrelix.ds.gradex.value;

/**
 * A value of type Double.
 */
public interface DoubleValue extends Value {
}
