/*
 * Fragment created for data type code 5 that holds a Double behind the "doubleValue" property, and
 * setNumber routes generic numbers to the typed setter.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Float64SimulationParameter;
import com.pelrelix.ds.gradex.value.DoubleVariable;

import java.awt.Image;

public class Float64SimulationFragment extends Asam3dSimulationFragmentSupport implements DoubleVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-FLOAT64";
	}

	@Override
	public Double getDoubleValue() {
		return (Double) getSimulationValueObject();
	}

	@Override
	public void setNumber(Number value) {
		// Only a Double or null is accepted. Any other Number subtype, such as a Float or Integer,
		// makes the cast throw ClassCastException.
		setDoubleValue((Double)value);
	}

	@Override
	public void setDoubleValue(Double value) {
		firePropertyChange("doubleValue", setSimulationValueObject(value), value);
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(Float64SimulationParameter.class, kind);
    }

}
