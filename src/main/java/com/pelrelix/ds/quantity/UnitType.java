package com.pelrelix.ds.quantity;

import java.io.Serializable;

/**
 * A unit of a quantity type (e.g. "mV" of "Voltage"): makes, parses, converts and compares its values.
 */
public interface UnitType extends Serializable {

	/** The name shown with values, e.g. "mV". */
	String getName();

	/** The id inside its quantity type, e.g. "mV"; Quantities.get takes "Voltage-mV". */
	String getXmlValue();

	/**
	 * The quantity type this unit belongs to; UnitTypeSupport converts only between units that
	 * share it.
	 */
	QuantityType getQuantityType();

	/** The unit that values of this unit are shown in when preferred units are on; null if none is set. */
	UnitType getPreferredUnitType();

	/**
	 * Reads text into a value of this unit, in the form getParsableString gives.
	 */
	QuantityValue parse(String text);

	/** The value converted into the given unit of the same quantity type. */
	QuantityValue convert(QuantityValue value, UnitType target);

	/**
	 * The two values combined in this unit; UnitTypeSupport gives null when either is null.
	 */
	QuantityValue add(QuantityValue a, QuantityValue b);

	QuantityValue subtract(QuantityValue a, QuantityValue b);

	/** The unbounded high limit. */
	QuantityValue createPositiveInfinity();

	/** The unbounded low limit. */
	QuantityValue createNegativeInfinity();

	/** True when a equals -b. */
	boolean equalsAndOpposite(QuantityValue a, QuantityValue b);

	/**
	 * Value equality as this unit defines it, e.g. by number or by shown text.
	 */
	boolean checkEquals(QuantityValue a, QuantityValue b);

	/** The limit's distance from the nominal in percent of the nominal; NaN without a limit. */
	float getPercentageTolerance(QuantityValue nominal, QuantityValue limit);
}
