package com.pelrelix.ds.gradex.authoring;

import java.awt.Color;

import com.pelrelix.ds.quantity.Quantity;

/**
 * What a scan-tool row or a signal display shows of one observed signal: its nominal value with the
 * display range, limits, targets, the minimum and maximum seen, and whether the value is good.
 * Values are numbers on the signal's axis; the texts are shown with or without units.
 */
public interface SignalData {

	/** Value type of a signal shown on a continuous axis. */
	int VALUE_TYPE_FLOAT = 0;

	/** Value type of a signal shown by its scale items (states of an enumeration). */
	int VALUE_TYPE_SCALE = 1;

	/** VALUE_TYPE_FLOAT or VALUE_TYPE_SCALE. */
	int getValueType();

	/**
	 * The current value as a number on the signal's axis.
	 */
	double getNominalValue();

	String getNominalValueText(boolean withUnits);

	/** The nominal as a quantity; null where the signal has none. */
	Quantity getNominalValueQuantity();

	String getUnits();

	/**
	 * The display range of the axis. Limits, targets and the minimum and maximum are numbers on
	 * the same axis.
	 */
	double getMinRange();

	double getMaxRange();

	String getMinRangeText(boolean withUnits);

	String getMaxRangeText(boolean withUnits);

	double getLowLimit();

	double getHighLimit();

	String getLowLimitText(boolean withUnits);

	String getHighLimitText(boolean withUnits);

	/** The smallest value seen since the data was last reset. */
	double getMinimumValue();

	/** The largest value seen since the data was last reset. */
	double getMaximumValue();

	String getMinimumValueText(boolean withUnits);

	String getMaximumValueText(boolean withUnits);

	boolean getShowMinMax();

	/** The marks of the axis: the states of an enumeration, or the targets. */
	ScaleItem[] getScaleItems(boolean targetsOnly);

	SignalTarget[] getSignalTargets();

	boolean hasTargets();

	/** The targets and limits as one text for a table cell. */
	String getTargetsAndLimitsForDisplay();

	boolean isDisplayableGraphically();

	/** True when the value can be judged good or bad (there are limits or targets). */
	boolean isDecidableGoodBad();

	/**
	 * Only meaningful where isDecidableGoodBad is true.
	 */
	boolean isValueGood();

	/** The colour the value is shown in: good, bad or neutral. */
	Color getValueColour();

	/** Widens the range to take in the range of the older data of the same signal. */
	void mergeRange(SignalData older);

	/** Takes the minimum and maximum of the older data of the same signal into account. */
	void mergeMinMax(SignalData older);

	/** A mark of the axis: its position as a ratio of the range, its text and whether it is a target. */
	class ScaleItem {

		/**
		 * A mark is immutable: its position, text and target flag are fixed when it is made.
		 */
		private final double markRatio;
		private final String markText;
		private final boolean target;

		public ScaleItem(double markRatio, String markText, boolean target) {
			this.markRatio = markRatio;
			this.markText = markText;
			this.target = target;
		}

		public double getMarkRatio() {
			return markRatio;
		}

		public String getMarkText() {
			return markText;
		}

		public boolean isTarget() {
			return target;
		}
	}
}
