package com.pelrelix.ds.gradex.value;

/**
 * A value of type Short.
 */
public interface ShortValue extends Value {
}
