package com.pelrelix.ds.quantity;

/**
 * A unit type whose values stand for states (each number a named state): such a value is shown by
 * its text, not on a scale.
 */
public interface StateUnitType extends UnitType {
}
