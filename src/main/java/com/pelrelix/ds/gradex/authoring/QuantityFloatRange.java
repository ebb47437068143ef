package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityValueWithUnits;

import java.util.Collection;

/**
 * The signal data of a number: its value within a display range, with optional limits (the
 * minimum and maximum allowed value) and targets. Without an authored range the range runs from 0
 * (or the value, if below) to the value (or 1); with auto range extension a value outside the
 * range widens it.
 */
public class QuantityFloatRange extends AbstractSignalData {

	public QuantityFloatRange(Quantity rangeMin, Quantity valueMin, Quantity nominal, Quantity valueMax,
			Quantity rangeMax, Collection<QuantityTest> targets, boolean autoRangeExtension) {
		// nominal must not be null, since its methods are called below.
		nominalQuantity = nominal;
		this.nominal = value(nominal);
		nominalText = nominal.getNominalValue() instanceof QuantityValueWithUnits
				? ((QuantityValueWithUnits) nominal.getNominalValue()).getNumberAsString()
				: nominal.getNominalValueAsString();
		units = nominal.getNominalValue() instanceof QuantityValueWithUnits
				? ((QuantityValueWithUnits) nominal.getNominalValue()).getUnitsAsString() : "";
		lowLimit = value(valueMin);
		highLimit = value(valueMax);
		this.targets = toSignalTargets(targets);
		minRange = value(rangeMin);
		maxRange = value(rangeMax);
		// Example: nominal 5 with no range gives 0 to 5. Nominal -3 gives -3 to -2. Nominal 0
		// gives 0 to 1.
		if (Double.isNaN(minRange)) {
			minRange = Math.min(0, this.nominal);
		}
		// This also replaces an authored maximum at or below the minimum.
		if (Double.isNaN(maxRange) || maxRange <= minRange) {
			maxRange = Math.max(this.nominal, minRange + 1);
		}
		if (autoRangeExtension) {
			// Example: a range of 0 to 10 with nominal 12 becomes 0 to 12.
			minRange = Math.min(minRange, this.nominal);
			maxRange = Math.max(maxRange, this.nominal);
		}
		// The observed minimum and maximum start at the nominal value.
		minimum = this.nominal;
		maximum = this.nominal;
	}

	private static double value(Quantity q) {
		// A missing quantity or nominal value gives NaN, which marks the bound as absent.
		return q == null || q.getNominalValue() == null ? Double.NaN : q.getNominalValue().getAsDouble();
	}
}
