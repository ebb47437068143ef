package com.pelrelix.ds.gradex.interactor.observer;

import com.pelrelix.ds.quantity.Quantity;

/**
 * A test of an observed quantity against a target: the target's nominal value and its band (the
 * target quantity's low and high values).
 */
public interface QuantityTest {

	/** The target; null where it is not known (yet). */
	Quantity getTargetQuantity();

	/** Whether the quantity lies in the target's band. */
	default boolean test(Quantity quantity) {
		Quantity t = getTargetQuantity();
		if (t == null || quantity == null || quantity.getNominalValue() == null) {
			return false;
		}
		double v = quantity.getNominalValue().getAsDouble();
		// A missing low or high edge falls back to the nominal value, so a target of 5 with no
		// band passes 5.0 and fails 5.01.
		double low = (t.getLowValue() != null ? t.getLowValue() : t.getNominalValue()).getAsDouble();
		double high = (t.getHighValue() != null ? t.getHighValue() : t.getNominalValue()).getAsDouble();
		// Both ends are inclusive: a band of 4 to 6 passes 4.0 and 6.0.
		return v >= low && v <= high;
	}
}
