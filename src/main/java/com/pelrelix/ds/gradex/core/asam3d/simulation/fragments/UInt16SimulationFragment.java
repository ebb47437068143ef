/*
 * Keeps the simulation value as an Integer, wider than the 16 bits in the XML tag, in the
 * inherited value slot and publishes it as the "integerValue" property that the BeanInfo names.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.UInt16SimulationParameter;
import com.pelrelix.ds.gradex.value.IntegerVariable;

import java.awt.Image;

public class UInt16SimulationFragment extends Asam3dSimulationFragmentSupport
		implements IntegerVariable {

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-UINT16";
	}


	// >>> IntegerVariable >>>

	public Integer getIntegerValue() {
		// Casting null yields null; any non-Integer object in the slot throws ClassCastException.
		return (Integer) getSimulationValueObject();
	}

	@Override
	public void setIntegerValue(Integer value) {
		// Stores first, then fires with the returned object as the old value.
		firePropertyChange("integerValue", setSimulationValueObject(value), value);
	}

	// <<< IntegerVariable <<<


	public void setNumber(Number value) {
		// Only an Integer passes the cast; a Short or Long throws ClassCastException.
		setIntegerValue((Integer) value);
	}


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(UInt16SimulationParameter.class, kind);
	}

}
