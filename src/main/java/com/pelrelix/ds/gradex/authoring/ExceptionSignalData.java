package com.pelrelix.ds.gradex.authoring;

import java.awt.Color;

import com.pelrelix.ds.quantity.Quantity;

/**
 * The signal data of a signal that has no value, only a text saying why (a read error, "no value"):
 * the text is shown in place of the value; there is nothing to draw or to judge.
 */
public class ExceptionSignalData extends AbstractSignalData {

	private final String message;

	public ExceptionSignalData(String message) {
		this.message = message;
	}

	/**
	 * Typed as a float, but every number below is NaN and every text except the message is empty.
	 */
	public int getValueType() {
		return VALUE_TYPE_FLOAT;
	}

	public double getNominalValue() {
		return Double.NaN;
	}

	public String getNominalValueText(boolean withUnits) {
		return message;
	}

	public Quantity getNominalValueQuantity() {
		return null;
	}

	public String getUnits() {
		return "";
	}

	public double getMinRange() {
		return Double.NaN;
	}

	public double getMaxRange() {
		return Double.NaN;
	}

	public String getMinRangeText(boolean withUnits) {
		return "";
	}

	public String getMaxRangeText(boolean withUnits) {
		return "";
	}

	public double getLowLimit() {
		return Double.NaN;
	}

	public double getHighLimit() {
		return Double.NaN;
	}

	public String getLowLimitText(boolean withUnits) {
		return "";
	}

	public String getHighLimitText(boolean withUnits) {
		return "";
	}

	public double getMinimumValue() {
		return Double.NaN;
	}

	public double getMaximumValue() {
		return Double.NaN;
	}

	public String getMinimumValueText(boolean withUnits) {
		return "";
	}

	public String getMaximumValueText(boolean withUnits) {
		return "";
	}

	/**
	 * Empty arrays rather than null, so callers can loop over them without checks.
	 */
	public ScaleItem[] getScaleItems(boolean targetsOnly) {
		return new ScaleItem[0];
	}

	public SignalTarget[] getSignalTargets() {
		return new SignalTarget[0];
	}

	public boolean hasTargets() {
		return false;
	}

	public String getTargetsAndLimitsForDisplay() {
		return "";
	}

	public boolean isDisplayableGraphically() {
		return false;
	}

	/**
	 * False tells callers that isValueGood carries no meaning here.
	 */
	public boolean isDecidableGoodBad() {
		return false;
	}

	public boolean isValueGood() {
		return false;
	}

	/**
	 * Black, since there is no good or bad state to colour.
	 */
	public Color getValueColour() {
		return Color.BLACK;
	}

	/**
	 * No-ops: the older data's range and extremes are dropped, not carried over.
	 */
	public void mergeRange(SignalData older) {
	}

	public void mergeMinMax(SignalData older) {
	}
}
