/*
 * Fragment created for data type code 4 that holds a Float behind the "realValue" property, and
 * setNumber routes generic numbers to the typed setter.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Float32SimulationParameter;
import com.pelrelix.ds.gradex.value.RealVariable;

import java.awt.Image;

public class Float32SimulationFragment extends Asam3dSimulationFragmentSupport implements RealVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-FLOAT32";
	}

	@Override
	public Float getRealValue() {
		return (Float) getSimulationValueObject();
	}

	@Override
	public void setNumber(Number value) {
		// Only a Float or null is accepted. Any other Number subtype, such as a Double, makes the
		// cast throw ClassCastException.
		setRealValue((Float)value);
	}

	@Override
	public void setRealValue(Float value) {
		firePropertyChange("realValue", setSimulationValueObject(value), value);
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(Float32SimulationParameter.class, kind);
    }

}
