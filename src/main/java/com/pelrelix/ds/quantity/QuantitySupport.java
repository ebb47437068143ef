package com.pelrelix.ds.quantity;

import java.util.Objects;

/**
 * The common quantity: unit, nominal, high and low value, tolerance type and the preferred-units flag.
 */
public abstract class QuantitySupport implements Quantity, Cloneable {

	private static final long serialVersionUID = 1L;

	/** How the limits are entered and shown. */
	public static class ToleranceType implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private final String name;

		public ToleranceType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(Object obj) {
			// Equal by name, so deserialized copies match the QuantityConstants instances.
			return obj instanceof ToleranceType && ((ToleranceType) obj).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private UnitType unitType;
	private QuantityValue nominalValue;
	private QuantityValue highValue;
	private QuantityValue lowValue;
	private boolean showPreferred;
	private String format;
	private ToleranceType toleranceType;

	protected QuantitySupport(UnitType unitType, QuantityValue nominalValue, QuantityValue highValue,
			QuantityValue lowValue, boolean showPreferred, String format, ToleranceType toleranceType) {
		this.unitType = unitType;
		this.nominalValue = nominalValue;
		this.highValue = highValue;
		this.lowValue = lowValue;
		this.showPreferred = showPreferred;
		this.format = format;
		// Null means absolute limits.
		this.toleranceType = toleranceType == null ? QuantityConstants.TOLERANCE_ABSOLUTE : toleranceType;
	}

	/** A quantity holding only a nominal value, in the unit given. */
	public static Quantity createOnlyNominalQuantity(UnitType unitType, double value, boolean showPreferred) {
		// The unit must be a UnitTypeSupport; all digits of the value are kept.
		QuantityValue v = ((UnitTypeSupport) unitType).createValue(value, Integer.MAX_VALUE);
		// Anonymous subclass because this class is abstract.
		return new QuantitySupport(unitType, v, null, null, showPreferred, null, null) {
			private static final long serialVersionUID = 1L;
		};
	}

	/**
	 * The significant digits that show the smallest of the given relative tolerances (fractions of the
	 * nominal): one digit more than the tolerance's first digit, e.g. 0.01 gives 3; Integer.MAX_VALUE
	 * where no tolerance is finite and non-zero.
	 */
	public static int evaluateSignificantDigits(double relativeHigh, double relativeLow) {
		double tol = Double.POSITIVE_INFINITY;
		for (double t : new double[] { Math.abs(relativeHigh), Math.abs(relativeLow) }) {
			// Zero, NaN and infinite tolerances are skipped.
			if (t != 0.0 && !Double.isNaN(t) && !Double.isInfinite(t) && t < tol) {
				tol = t;
			}
		}
		if (Double.isInfinite(tol)) {
			return Integer.MAX_VALUE;
		}
		// E.g. 0.05 gives 3 and 0.5 gives 2; a tolerance of 10 or more still gives 1.
		return Math.max(1, (int) Math.ceil(-Math.log10(tol)) + 1);
	}

	/** The significant digits of the nominal value from its distances to the high and low limits. */
	public static int evaluateSignificantDigits(double value, double high, double low) {
		if (value == 0.0) {
			// Relative tolerances cannot be formed around zero, so all digits are kept.
			return Integer.MAX_VALUE;
		}
		// E.g. 12 with limits 13 and 11: both are 1/12, about 0.083, giving 3 digits.
		return evaluateSignificantDigits((high - value) / value, (value - low) / value);
	}

	public UnitType getUnitType() {
		return unitType;
	}

	public QuantityType getQuantityType() {
		return unitType == null ? null : unitType.getQuantityType();
	}

	public QuantityValue getNominalValue() {
		return nominalValue;
	}

	public QuantityValue getHighValue() {
		return highValue;
	}

	public QuantityValue getLowValue() {
		return lowValue;
	}

	public boolean isShowPreferred() {
		return showPreferred;
	}

	/** The flag as stored. */
	public boolean getShowPreferredCachedValue() {
		// Returns the field even where a subclass overrides isShowPreferred.
		return showPreferred;
	}

	public void setShowPreferred(boolean showPreferred) {
		this.showPreferred = showPreferred;
	}

	public ToleranceType getToleranceType() {
		return toleranceType;
	}

	public void setToleranceType(ToleranceType toleranceType) {
		this.toleranceType = toleranceType;
	}

	public String getNominalValueAsString() {
		// Uses the preferred unit's value when preferred units are shown.
		QuantityValue v = getDisplayed().nominalValue;
		return v == null ? "" : v.getValueAsString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow: the copy shares the unit type and value objects; callers only replace fields,
		// never change the values.
		return super.clone();
	}

	private QuantitySupport copy() {
		try {
			return (QuantitySupport) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public Quantity getAsType(UnitType target) {
		// Same unit or none returns this quantity itself, not a copy.
		if (target == null || target == unitType) {
			return this;
		}
		QuantitySupport q = copy();
		// Works on a copy so this quantity keeps its unit and values.
		q.unitType = target;
		q.nominalValue = unitType.convert(nominalValue, target);
		q.highValue = unitType.convert(highValue, target);
		q.lowValue = unitType.convert(lowValue, target);
		return q;
	}

	public Quantity getAsPreferredType() {
		UnitType preferred = unitType == null ? null : unitType.getPreferredUnitType();
		return preferred == null ? this : getAsType(preferred);
	}

	/** This quantity in the unit it is shown in: the preferred unit when preferred units are on. */
	protected QuantitySupport getDisplayed() {
		if (isShowPreferred() && unitType != null) {
			UnitType preferred = unitType.getPreferredUnitType();
			if (preferred != null && preferred != unitType) {
				// Converted anew on each call; the stored values stay in the original unit.
				return (QuantitySupport) getAsType(preferred);
			}
		}
		return this;
	}

	private static String withUnits(QuantityValue v, UnitType u) {
		String name = u == null ? "" : u.getName();
		// A null or empty unit name adds no trailing space.
		return v.getValueAsString() + (name == null || name.isEmpty() ? "" : " " + name);
	}

	public String toStringWithLimits() {
		QuantitySupport d = getDisplayed();
		StringBuilder sb = new StringBuilder();
		if (d.nominalValue != null) {
			sb.append(withUnits(d.nominalValue, d.unitType));
		}
		if (d.lowValue != null || d.highValue != null) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// A missing limit shows empty, e.g. "( .. 13)".
			sb.append('(').append(d.lowValue == null ? "" : d.lowValue.getValueAsString()).append(" .. ")
					.append(d.highValue == null ? "" : d.highValue.getValueAsString()).append(')');
			// With no nominal the unit follows the limits, e.g. "(11 .. 13) V".
			if (d.nominalValue == null && d.unitType != null && !d.unitType.getName().isEmpty()) {
				sb.append(' ').append(d.unitType.getName());
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		QuantitySupport d = getDisplayed();
		return d.nominalValue == null ? "" : withUnits(d.nominalValue, d.unitType);
	}

	/** The other quantity's nominal as a number in this unit (converted when of the same quantity type). */
	private double operand(Quantity other) {
		QuantityValue v = other.getNominalValue();
		// Quantity types are compared by identity; for another type the raw number is used
		// unconverted.
		if (other.getQuantityType() == getQuantityType() && other.getUnitType() != unitType) {
			v = other.getUnitType().convert(v, unitType);
		}
		// The other quantity must hold a nominal value.
		return v.getAsDouble();
	}

	private interface Op {
		double apply(double a, double b);
	}

	private Quantity calculate(Quantity other, Op op) {
		double b = operand(other);
		UnitTypeSupport u = (UnitTypeSupport) unitType;
		QuantitySupport q = copy();
		// Each value keeps its own digit count and this quantity's unit; the other's limits are
		// not used.
		q.nominalValue = nominalValue == null ? null : u.createValue(op.apply(nominalValue.getAsDouble(), b), UnitTypeSupport.digitsOf(nominalValue));
		q.highValue = highValue == null ? null : u.createValue(op.apply(highValue.getAsDouble(), b), UnitTypeSupport.digitsOf(highValue));
		q.lowValue = lowValue == null ? null : u.createValue(op.apply(lowValue.getAsDouble(), b), UnitTypeSupport.digitsOf(lowValue));
		return q;
	}

	public Quantity add(Quantity other) {
		return calculate(other, (a, b) -> a + b);
	}

	public Quantity subtract(Quantity other) {
		return calculate(other, (a, b) -> a - b);
	}

	public Quantity multiply(Quantity other) {
		return calculate(other, (a, b) -> a * b);
	}

	public Quantity divide(Quantity other) {
		return calculate(other, (a, b) -> a / b);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof QuantitySupport)) {
			return false;
		}
		QuantitySupport q = (QuantitySupport) obj;
		// Unit types are compared by identity; showPreferred, format and tolerance type do not
		// count.
		return unitType == q.unitType && Objects.equals(nominalValue, q.nominalValue)
				&& Objects.equals(highValue, q.highValue) && Objects.equals(lowValue, q.lowValue);
	}

	@Override
	public int hashCode() {
		// Uses a subset of the fields in equals, so equal quantities hash alike.
		return Objects.hash(unitType, nominalValue);
	}
}
