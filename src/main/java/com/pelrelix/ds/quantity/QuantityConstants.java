package com.pelrelix.ds.quantity;

/**
 * The tolerance types a quantity's limits are entered in.
 */
public final class QuantityConstants {

	/** Limits are absolute values. */
	public static final QuantitySupport.ToleranceType TOLERANCE_ABSOLUTE = new QuantitySupport.ToleranceType("absolute");

	/** Limits are distances from the nominal. */
	public static final QuantitySupport.ToleranceType TOLERANCE_RELATIVE = new QuantitySupport.ToleranceType("relative");

	/** Limits are percentages of the nominal. */
	public static final QuantitySupport.ToleranceType TOLERANCE_PERCENT = new QuantitySupport.ToleranceType("percent");

	/**
	 * Holds constants only; never instantiated.
	 */
	private QuantityConstants() {
	}
}
