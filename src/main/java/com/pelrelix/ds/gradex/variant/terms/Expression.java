package com.pelrelix.ds.gradex.variant.terms;

import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * An authored condition that evaluates to true or false: an atom holding an authored Boolean value
 * (BooleanValueAtom).
 */
public interface Expression extends BooleanValue {
}
