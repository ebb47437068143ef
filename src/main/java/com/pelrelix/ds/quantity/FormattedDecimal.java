package com.pelrelix.ds.quantity;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A decimal value shown with a number of significant digits (Integer.MAX_VALUE keeps all digits).
 */
public class FormattedDecimal implements QuantityValueWithUnits {

	private static final long serialVersionUID = 1L;

	private final double value;
	private final int significantDigits;
	private final String units;

	public FormattedDecimal(double value, int significantDigits) {
		this(value, significantDigits, null);
	}

	public FormattedDecimal(double value, int significantDigits, String units) {
		this.value = value;
		// Zero or negative counts become 1, since MathContext takes 0 as unlimited precision.
		this.significantDigits = significantDigits <= 0 ? 1 : significantDigits;
		this.units = units;
	}

	public int getSignificantDigits() {
		return significantDigits;
	}

	public double getAsDouble() {
		return value;
	}

	public boolean isInfinite() {
		return Double.isInfinite(value);
	}

	/** The number rounded to the significant digits, e.g. 12.345 with 3 digits gives "12.3". */
	public String getNumberAsString() {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			// BigDecimal cannot hold these, so they are shown as Java prints them.
			return Double.toString(value);
		}
		// valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its binary expansion.
		BigDecimal d = BigDecimal.valueOf(value);
		if (significantDigits != Integer.MAX_VALUE) {
			d = d.round(new MathContext(significantDigits));
		}
		// E.g. 1234 with 2 digits gives "1200", not "1.2E+3".
		return d.stripTrailingZeros().toPlainString();
	}

	public String getUnitsAsString() {
		return units == null ? "" : units;
	}

	public String getValueAsString() {
		return getNumberAsString();
	}

	public String getParsableString() {
		return getNumberAsString();
	}

	@Override
	public boolean equals(Object obj) {
		// Only the number counts, not digits or units; Double.compare makes NaN equal NaN and 0.0
		// differ from -0.0.
		return obj instanceof FormattedDecimal && Double.compare(((FormattedDecimal) obj).value, value) == 0;
	}

	@Override
	public int hashCode() {
		// Matches equals, which looks only at the value.
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return getValueAsString();
	}
}
