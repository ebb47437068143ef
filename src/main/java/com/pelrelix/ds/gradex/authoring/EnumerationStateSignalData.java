package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.quantity.Quantity;

import java.util.Collection;

/**
 * The signal data of a state quantity (a number standing for a named state): shown by the state's
 * text; its number is judged against the targets.
 */
public class EnumerationStateSignalData extends AbstractSignalData {

	public EnumerationStateSignalData(Quantity nominal, Collection<QuantityTest> targets, Session session) {
		valueType = VALUE_TYPE_SCALE;
		nominalQuantity = nominal;
		nominalText = nominal.getNominalValueAsString();
		// A quantity without a nominal value gives NaN instead of failing on null.
		this.nominal = nominal.getNominalValue() == null ? Double.NaN : nominal.getNominalValue().getAsDouble();
		this.targets = toSignalTargets(targets);
	}

	/**
	 * The number only stands for a state, so it is shown as text and never drawn on a scale.
	 */
	@Override
	public boolean isDisplayableGraphically() {
		return false;
	}
}
