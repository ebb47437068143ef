package com.pelrelix.ds.quantity;

/**
 * A unit of decimal values; base value = value * factor + offset.
 */
public class FloatUnitType extends UnitTypeSupport {

	private static final long serialVersionUID = 1L;

	private final double factor;
	private final double offset;

	public FloatUnitType(String xmlValue, String name, double factor, double offset) {
		super(xmlValue, name);
		this.factor = factor;
		this.offset = offset;
	}

	public FormattedDecimal createFloat(double value, int significantDigits) {
		return new FormattedDecimal(value, significantDigits, getName());
	}

	@Override
	public QuantityValue createValue(double value, int significantDigits) {
		return createFloat(value, significantDigits);
	}

	@Override
	protected double toBase(double value) {
		// E.g. factor 1000 and offset 0 turn 2.5 into 2500.
		return value * factor + offset;
	}

	@Override
	protected double fromBase(double value) {
		// Inverse of toBase; factor must not be 0 or results are infinite or NaN.
		return (value - offset) / factor;
	}

	/** Parses a decimal; the digits typed are the significant digits kept. */
	public QuantityValue parse(String text) {
		String t = text.trim();
		// Parsed first, so malformed text throws NumberFormatException before digits are counted.
		double v = Double.parseDouble(t);
		int digits = 0;
		boolean leading = true;
		for (char c : t.toCharArray()) {
			if (c == 'e' || c == 'E') {
				break;
			}
			if (Character.isDigit(c)) {
				// Leading zeros are not significant; zeros after the first other digit are, so
				// "0.0120" and "1.50" both give 3.
				if (c != '0' || !leading) {
					leading = false;
					digits++;
				}
			}
		}
		// "0" counts no digits but keeps at least 1.
		return createFloat(v, Math.max(digits, 1));
	}
}
