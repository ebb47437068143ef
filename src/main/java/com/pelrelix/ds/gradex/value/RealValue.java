package com.pelrelix.ds.gradex.value;

/**
 * A value of type Real.
 */
public interface RealValue extends Value {
}
