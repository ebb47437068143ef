package com.pelrelix.ds.quantity;

import java.io.Serializable;

/**
 * A measured or authored quantity: a nominal value with optional high and low limits in a unit.
 */
public interface Quantity extends Serializable {

	UnitType getUnitType();

	QuantityType getQuantityType();

	QuantityValue getNominalValue();

	/**
	 * Null when the quantity has no high limit; the same holds for the low limit.
	 */
	QuantityValue getHighValue();

	QuantityValue getLowValue();

	/** The nominal as shown, without units; "" without a nominal. */
	String getNominalValueAsString();

	/** This quantity converted into the given unit of its quantity type. */
	Quantity getAsType(UnitType unitType);

	/** This quantity in the preferred unit of its unit (itself where none is set). */
	Quantity getAsPreferredType();

	boolean isShowPreferred();

	void setShowPreferred(boolean showPreferred);

	QuantitySupport.ToleranceType getToleranceType();

	void setToleranceType(QuantitySupport.ToleranceType toleranceType);

	/** The nominal with its units and, where set, the limits, e.g. "12.1 V (11 .. 13)". */
	String toStringWithLimits();

	/**
	 * In QuantitySupport the result is a new quantity in this unit, and only the other's nominal
	 * is used.
	 */
	Quantity add(Quantity other);

	Quantity subtract(Quantity other);

	Quantity multiply(Quantity other);

	Quantity divide(Quantity other);
}
