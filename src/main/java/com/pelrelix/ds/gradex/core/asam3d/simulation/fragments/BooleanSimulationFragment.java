/*
 * Fragment created for BooleanParameter instances that stores a Boolean, possibly null, and fires
 * a "booleanValue" change when set.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.value.BooleanVariable;

public class BooleanSimulationFragment extends Asam3dSimulationFragmentSupport implements BooleanVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-BOOLEAN";
	}

	@Override
	public Boolean getBooleanValue() {
		return (Boolean) getSimulationValueObject();
	}

	@Override
	public void setBooleanValue(Boolean value) {
		firePropertyChange("booleanValue", setSimulationValueObject(value), value);
	}

}
