/*
 * Fragment created for data type code 6 that holds a Short behind the "shortValue" property, and
 * setNumber routes generic numbers to the typed setter.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Int16SimulationParameter;
import com.pelrelix.ds.gradex.value.ShortVariable;

import java.awt.Image;

public class Int16SimulationFragment extends Asam3dSimulationFragmentSupport implements ShortVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-INT16";
	}

	@Override
	public Short getShortValue() {
		return (Short) getSimulationValueObject();
	}

	@Override
	public void setShortValue(Short value) {
		firePropertyChange("shortValue", setSimulationValueObject(value), value);
	}

	@Override
	public void setNumber(Number value) {
		// Only a Short or null is accepted. An Integer such as 5 makes the cast throw
		// ClassCastException and is not narrowed.
		setShortValue((Short)value);
		
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(Int16SimulationParameter.class, kind);
    }

}
