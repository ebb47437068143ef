/*
 * Fragment for ASCII string parameters that exposes its stored value as the "stringValue" bean
 * property, with its own XML tag and the icon of AsciiStringSimulationParameter.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.AsciiStringSimulationParameter;
import com.pelrelix.ds.gradex.value.StringVariable;

import java.awt.Image;

public class AsciiStringSimulationFragment extends Asam3dSimulationFragmentSupport implements StringVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-ASCIISTRING";
	}

	@Override
	public String getStringValue() {
		// Any stored object that is not a String makes this cast throw ClassCastException.
		return (String) getSimulationValueObject();
	}

	@Override
	public void setStringValue(String value) {
		// The old value in the event is the raw stored one, never a service default.
		firePropertyChange("stringValue", setSimulationValueObject(value) , value);
		
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(AsciiStringSimulationParameter.class, kind);
    }

}
