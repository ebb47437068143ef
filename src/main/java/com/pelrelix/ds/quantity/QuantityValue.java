package com.pelrelix.ds.quantity;

import java.io.Serializable;

/**
 * One value of a quantity (nominal, high or low limit), in the units of its unit type.
 */
public interface QuantityValue extends Serializable {

	/** The value as a number; a text value is parsed. */
	double getAsDouble();

	/** The value as a whole number (decimals cut off). */
	default int getAsInt() {
		// The cast drops the fraction toward zero, so -2.7 gives -2; NaN gives 0 and values beyond
		// the int range clamp to its limits.
		return (int) getAsDouble();
	}

	/** The value as shown to the user. */
	String getValueAsString();

	/** The value in a form that its unit type parses back. */
	String getParsableString();

	/** True for an unbounded limit. */
	boolean isInfinite();
}
