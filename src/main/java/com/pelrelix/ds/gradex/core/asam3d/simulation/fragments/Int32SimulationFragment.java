/*
 * Fragment created for data type code 7 that holds an Integer behind the "integerValue" property,
 * and setNumber routes generic numbers to the typed setter.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Int32SimulationParameter;
import com.pelrelix.ds.gradex.value.IntegerVariable;

import java.awt.Image;

public class Int32SimulationFragment extends Asam3dSimulationFragmentSupport implements IntegerVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-INT32";
	}

	@Override
	public Integer getIntegerValue() {
		return (Integer) getSimulationValueObject();
	}

	@Override
	public void setIntegerValue(Integer value) {
		firePropertyChange("integerValue", setSimulationValueObject(value), value);
	}

	@Override
	public void setNumber(Number value) {
		// Only an Integer or null is accepted. A Long or Short makes the cast throw
		// ClassCastException and is not converted.
		setIntegerValue((Integer)value);
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(Int32SimulationParameter.class, kind);
    }

}
