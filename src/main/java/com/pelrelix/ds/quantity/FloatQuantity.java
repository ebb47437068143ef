package com.pelrelix.ds.quantity;

/**
 * A quantity of decimal values.
 */
public class FloatQuantity extends QuantitySupport {

	private static final long serialVersionUID = 1L;

	public FloatQuantity(FloatUnitType unitType, double nominal) {
		// No limits, so the nominal keeps all its digits.
		this(unitType, Double.valueOf(nominal), null, null, false, null);
	}

	public FloatQuantity(FloatUnitType unitType, double nominal, double high, double low) {
		// Shown in its own unit, not the preferred one.
		this(unitType, nominal, high, low, false);
	}

	public FloatQuantity(FloatUnitType unitType, double nominal, double high, double low, boolean showPreferred) {
		this(unitType, Double.valueOf(nominal), Double.valueOf(high), Double.valueOf(low), showPreferred, null);
	}

	/** Limits keep all their digits; the nominal gets the digits its limits call for. */
	public FloatQuantity(FloatUnitType unitType, Double nominal, Double high, Double low, boolean showPreferred, String format) {
		// E.g. nominal 12, high 13, low 11: tolerance 1/12 gives 3 digits.
		this(digits(nominal, high, low), unitType, nominal, high, low, showPreferred, format);
	}

	public FloatQuantity(int significantDigits, FloatUnitType unitType, Double nominal, Double high, Double low,
			boolean showPreferred, String format) {
		super(unitType, create(unitType, nominal, significantDigits), create(unitType, high, Integer.MAX_VALUE),
				create(unitType, low, Integer.MAX_VALUE), showPreferred, format, null);
	}

	private static int digits(Double nominal, Double high, Double low) {
		// Without all three values no tolerance is known, so all digits are kept.
		if (nominal == null || high == null || low == null) {
			return Integer.MAX_VALUE;
		}
		return evaluateSignificantDigits(nominal, high, low);
	}

	private static QuantityValue create(FloatUnitType unitType, Double value, int significantDigits) {
		// A null value stays null, which marks that nominal or limit as absent.
		return value == null ? null : unitType.createFloat(value, significantDigits);
	}
}
