package com.pelrelix.ds.gradex.variant.terms;

/**
 * An authored condition that evaluates to true or false.
 */
public interface Expression {

    boolean getBooleanValue();
}
