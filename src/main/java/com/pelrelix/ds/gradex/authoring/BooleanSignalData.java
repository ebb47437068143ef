package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.gradex.value.BooleanValue;

import java.util.Collection;

/**
 * The signal data of a boolean value: 0 (false) or 1 (true) on a scale of the two states.
 */
public class BooleanSignalData extends AbstractSignalData {

	public BooleanSignalData(BooleanValue value, Collection<QuantityTest> targets) {
		valueType = VALUE_TYPE_SCALE;
		Boolean b = value.getBooleanValue();
		// A null value gives NaN for nominal, minimum and maximum, and an empty text.
		nominal = b == null ? Double.NaN : (b ? 1 : 0);
		nominalText = b == null ? "" : b.toString();
		minRange = 0;
		maxRange = 1;
		minimum = nominal;
		maximum = nominal;
		this.targets = toSignalTargets(targets);
	}

	@Override
	public ScaleItem[] getScaleItems(boolean targetsOnly) {
		// Without targetsOnly the scale is always false at 0 and true at 1.
		return targetsOnly ? super.getScaleItems(true)
				: new ScaleItem[] { new ScaleItem(0, "false", false), new ScaleItem(1, "true", false) };
	}
}
