package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.quantity.Quantity;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the signal data of an observed value: the subclasses fill in the nominal value, the
 * display range, the limits and the targets; this class answers the rest. A value is good when it
 * lies within its limits and, where it has targets, within one of them; it is shown green when
 * good, red when not, black where there is nothing to judge.
 */
public abstract class AbstractSignalData implements SignalData {

	protected int valueType = VALUE_TYPE_FLOAT;
	/**
	 * NaN marks a value that is not known. Every check tests isNaN, because any comparison with
	 * NaN is false.
	 */
	protected double nominal = Double.NaN;
	protected String nominalText = "";
	protected Quantity nominalQuantity;
	protected String units = "";
	protected double minRange = Double.NaN;
	protected double maxRange = Double.NaN;
	protected double lowLimit = Double.NaN;
	protected double highLimit = Double.NaN;
	protected double minimum = Double.NaN;
	protected double maximum = Double.NaN;
	protected SignalTarget[] targets = new SignalTarget[0];
	private boolean showMinMax;

	public AbstractSignalData() {
	}

	public boolean getShowMinMax() {
		return showMinMax;
	}

	public void setShowMinMax(boolean showMinMax) {
		this.showMinMax = showMinMax;
	}

	/** The text of a number of the signal's axis. */
	protected String format(double value, boolean withUnits) {
		if (Double.isNaN(value)) {
			return "";
		}
		// Up to three decimals with trailing zeros dropped: 2.50 shows as 2.5, and 1/3 as 0.333.
		String s = new DecimalFormat("0.###").format(value);
		return withUnits && units != null && !units.isEmpty() ? s + " " + units : s;
	}

	/** The signal targets of the tests whose target is known. */
	protected static SignalTarget[] toSignalTargets(Collection<QuantityTest> tests) {
		List<SignalTarget> l = new ArrayList<SignalTarget>();
		if (tests != null) {
			for (QuantityTest t : tests) {
				Quantity q = t.getTargetQuantity();
				// Tests without a nominal target are skipped. A missing low or high bound falls
				// back to the nominal, so a target of 5 alone gives the range 5..5.
				if (q != null && q.getNominalValue() != null) {
					double low = (q.getLowValue() != null ? q.getLowValue() : q.getNominalValue()).getAsDouble();
					double high = (q.getHighValue() != null ? q.getHighValue() : q.getNominalValue()).getAsDouble();
					DecimalFormat f = new DecimalFormat("0.###");
					l.add(new SignalTarget(low, f.format(low), high, f.format(high)));
				}
			}
		}
		return l.toArray(new SignalTarget[0]);
	}

	public int getValueType() {
		return valueType;
	}

	public double getNominalValue() {
		return nominal;
	}

	public String getNominalValueText(boolean withUnits) {
		return withUnits && units != null && !units.isEmpty() ? nominalText + " " + units : nominalText;
	}

	public Quantity getNominalValueQuantity() {
		return nominalQuantity;
	}

	public String getUnits() {
		return units;
	}

	public double getMinRange() {
		return minRange;
	}

	public double getMaxRange() {
		return maxRange;
	}

	public String getMinRangeText(boolean withUnits) {
		return format(minRange, withUnits);
	}

	public String getMaxRangeText(boolean withUnits) {
		return format(maxRange, withUnits);
	}

	public double getLowLimit() {
		return lowLimit;
	}

	public double getHighLimit() {
		return highLimit;
	}

	public String getLowLimitText(boolean withUnits) {
		return format(lowLimit, withUnits);
	}

	public String getHighLimitText(boolean withUnits) {
		return format(highLimit, withUnits);
	}

	public double getMinimumValue() {
		return minimum;
	}

	public double getMaximumValue() {
		return maximum;
	}

	public String getMinimumValueText(boolean withUnits) {
		return format(minimum, withUnits);
	}

	public String getMaximumValueText(boolean withUnits) {
		return format(maximum, withUnits);
	}

	/** Marks at both ends of the range and at each target (only the targets if asked). */
	public ScaleItem[] getScaleItems(boolean targetsOnly) {
		List<ScaleItem> items = new ArrayList<ScaleItem>();
		// Marker positions are fractions of the range: with range 0..200, a marker at 50 sits at
		// 0.25. Targets are left out when the span is zero, negative or NaN, since NaN > 0 is
		// false.
		double span = maxRange - minRange;
		if (!targetsOnly) {
			items.add(new ScaleItem(0, getMinRangeText(false), false));
			items.add(new ScaleItem(1, getMaxRangeText(false), false));
		}
		if (span > 0) {
			for (SignalTarget t : targets) {
				for (SignalTarget.Marker m : t.getMarkers()) {
					items.add(new ScaleItem((m.getMarkerPosition() - minRange) / span, m.getLabelText(), true));
				}
			}
		}
		return items.toArray(new ScaleItem[0]);
	}

	public SignalTarget[] getSignalTargets() {
		return targets;
	}

	public boolean hasTargets() {
		return targets.length > 0;
	}

	public String getTargetsAndLimitsForDisplay() {
		if (hasTargets()) {
			StringBuilder s = new StringBuilder();
			for (SignalTarget t : targets) {
				// Targets are joined with "; ", and no separator goes before the first.
				s.append(s.length() > 0 ? "; " : "").append(t.getText());
			}
			return s.toString();
		}
		if (Double.isNaN(lowLimit) && Double.isNaN(highLimit)) {
			return "";
		}
		// A single known limit still shows, with an empty side for the unknown one, such as " ..
		// 10".
		return getLowLimitText(false) + " .. " + getHighLimitText(false);
	}

	public boolean isDisplayableGraphically() {
		// False when either range end is NaN, since the comparison is then false.
		return !Double.isNaN(nominal) && maxRange > minRange;
	}

	public boolean isDecidableGoodBad() {
		return !Double.isNaN(nominal) && (hasTargets() || !Double.isNaN(lowLimit) || !Double.isNaN(highLimit));
	}

	public boolean isValueGood() {
		if (!isDecidableGoodBad()) {
			return false;
		}
		// The limits are checked first, so a value outside them is bad even when a target contains
		// it.
		if ((!Double.isNaN(lowLimit) && nominal < lowLimit) || (!Double.isNaN(highLimit) && nominal > highLimit)) {
			return false;
		}
		if (hasTargets()) {
			for (SignalTarget t : targets) {
				if (t.contains(nominal)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public Color getValueColour() {
		if (!isDecidableGoodBad()) {
			return Color.BLACK;
		}
		// Dark green (0, 128, 0) is used rather than Color.GREEN.
		return isValueGood() ? new Color(0, 128, 0) : Color.RED;
	}

	/** Widens the range to the older data's range. */
	public void mergeRange(SignalData older) {
		if (!Double.isNaN(older.getMinRange())) {
			// A NaN end takes the older value. Two known ends keep the wider one: 10..50 merged
			// with 0..40 gives 0..50. A NaN in the older data changes nothing.
			minRange = Double.isNaN(minRange) ? older.getMinRange() : Math.min(minRange, older.getMinRange());
		}
		if (!Double.isNaN(older.getMaxRange())) {
			maxRange = Double.isNaN(maxRange) ? older.getMaxRange() : Math.max(maxRange, older.getMaxRange());
		}
	}

	/** Keeps the smallest and largest value seen, this one's and the older data's. */
	public void mergeMinMax(SignalData older) {
		if (!Double.isNaN(older.getMinimumValue())) {
			// Same rule as mergeRange(): NaN takes the older value, and known values keep the
			// extreme.
			minimum = Double.isNaN(minimum) ? older.getMinimumValue() : Math.min(minimum, older.getMinimumValue());
		}
		if (!Double.isNaN(older.getMaximumValue())) {
			maximum = Double.isNaN(maximum) ? older.getMaximumValue() : Math.max(maximum, older.getMaximumValue());
		}
	}
}
