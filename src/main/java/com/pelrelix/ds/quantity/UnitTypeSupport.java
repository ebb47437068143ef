package com.pelrelix.ds.quantity;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.properties.UserPreferences;

/**
 * Base of the unit types: numeric units convert through their quantity type's base unit
 * (base = value * factor + offset).
 */
public abstract class UnitTypeSupport implements UnitType {

	private static final long serialVersionUID = 1L;

	/** Prefix of the user-preference keys that name a preferred unit. */
	public static final String PREFERRED_UNITS_PREFIX = "quantity.preferredUnits";

	/**
	 * Not final: set after construction through setQuantityType, so it can be null, which
	 * getPreferredUnitType and readResolve allow for.
	 */
	private QuantityType quantityType;
	private final String xmlValue;
	private final String name;

	protected UnitTypeSupport(String xmlValue, String name) {
		this.xmlValue = xmlValue;
		this.name = name;
	}

	/** The preference key naming the preferred unit for values of this unit. */
	public static String getPreferredUnitsPropertyName(UnitType unitType) {
		// Example: the quantity type's key, a dot, then this unit's id such as "mV".
		return QuantityType.getPreferredUnitsPropertyName(unitType.getQuantityType()) + "." + unitType.getXmlValue();
	}

	void setQuantityType(QuantityType quantityType) {
		this.quantityType = quantityType;
	}

	public QuantityType getQuantityType() {
		return quantityType;
	}

	public String getName() {
		return name;
	}

	public String getXmlValue() {
		return xmlValue;
	}

	/** The unit set for this unit in the preferences, else the quantity type's defined preferred unit. */
	public UnitType getPreferredUnitType() {
		String id = UserPreferences.getStringOption(null, getPreferredUnitsPropertyName(this), null);
		// A missing id, or one that finds no unit, falls back to the quantity type's defined
		// preferred unit; without a quantity type the result is null.
		UnitType unit = id == null || quantityType == null ? null : quantityType.findUnitType(id);
		return unit != null ? unit : quantityType == null ? null : quantityType.getDefinedPreferredUnitType();
	}

	/** Makes a value of this unit from a number given in this unit. */
	public abstract QuantityValue createValue(double value, int significantDigits);

	/**
	 * Identity for a unit equal to the base; a subclass overrides toBase and fromBase together so
	 * that fromBase undoes toBase.
	 */
	protected double toBase(double value) {
		return value;
	}

	protected double fromBase(double value) {
		return value;
	}

	protected static int digitsOf(QuantityValue value) {
		// Values without a digit count report Integer.MAX_VALUE, so they never win the Math.min in
		// add.
		return value instanceof FormattedDecimal ? ((FormattedDecimal) value).getSignificantDigits() : Integer.MAX_VALUE;
	}

	public QuantityValue convert(QuantityValue value, UnitType target) {
		// A null value, a null target or the same unit gives back the value itself, not a new one.
		if (value == null || target == this || target == null) {
			return value;
		}
		// Only a UnitTypeSupport of the same quantity type is accepted; anything else throws.
		if (target.getQuantityType() != quantityType || !(target instanceof UnitTypeSupport)) {
			throw new IllegalArgumentException("Cannot convert " + this + " to " + target);
		}
		UnitTypeSupport t = (UnitTypeSupport) target;
		// Converts through the base unit and keeps the source's significant digits. Example: if
		// toBase multiplies by 1000 and the target's fromBase is identity, 2.5 becomes 2500.
		return t.createValue(t.fromBase(toBase(value.getAsDouble())), digitsOf(value));
	}

	public QuantityValue add(QuantityValue a, QuantityValue b) {
		if (a == null || b == null) {
			return null;
		}
		// Either input null gives null. The sum keeps the fewer significant digits, e.g. 4 and 6
		// give 4.
		return createValue(a.getAsDouble() + b.getAsDouble(), Math.min(digitsOf(a), digitsOf(b)));
	}

	public QuantityValue createPositiveInfinity() {
		return createValue(Double.POSITIVE_INFINITY, Integer.MAX_VALUE);
	}

	public QuantityValue createNegativeInfinity() {
		return createValue(Double.NEGATIVE_INFINITY, Integer.MAX_VALUE);
	}

	public QuantityValue subtract(QuantityValue a, QuantityValue b) {
		if (a == null || b == null) {
			return null;
		}
		// The difference carries no digit limit, unlike the sum.
		return createValue(a.getAsDouble() - b.getAsDouble(), Integer.MAX_VALUE);
	}

	public boolean equalsAndOpposite(QuantityValue a, QuantityValue b) {
		// Exact double comparison: NaN never matches, and 0.0 matches itself since -0.0 == 0.0.
		return a != null && b != null && a.getAsDouble() == -b.getAsDouble();
	}

	public boolean checkEquals(QuantityValue a, QuantityValue b) {
		if (a == null || b == null) {
			return a == b;
		}
		// Exact double comparison, so 0.1 + 0.2 and 0.3 count as different.
		return a.getAsDouble() == b.getAsDouble();
	}

	public float getPercentageTolerance(QuantityValue nominal, QuantityValue limit) {
		if (nominal == null || limit == null) {
			return Float.NaN;
		}
		double n = nominal.getAsDouble();
		// Example: nominal 200 and limit 210 give 5.0, limit 190 gives -5.0; a zero nominal gives
		// an infinite or NaN result.
		return (float) ((limit.getAsDouble() - n) * 100.0 / n);
	}

	/** A unit read back from a stream is the registered unit of the same id, so units stay comparable by identity. */
	protected Object readResolve() {
		// A unit not yet given a quantity type cannot be looked up, so it stays as read.
		if (quantityType == null) {
			return this;
		}
		try {
			// The key is the type id, a dash, then the unit id, e.g. "Voltage-mV"; an unknown key
			// keeps the copy that was read.
			return Quantities.get(quantityType.getXmlValue() + "-" + xmlValue);
		} catch (IllegalArgumentException e) {
			return this;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
