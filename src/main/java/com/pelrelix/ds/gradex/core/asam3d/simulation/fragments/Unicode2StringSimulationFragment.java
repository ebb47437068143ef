/*
 * Keeps a String simulation value in the inherited value slot and publishes it as the
 * "stringValue" property; unlike the numeric fragments it has no setNumber.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Unicode2StringSimulationParameter;
import com.pelrelix.ds.gradex.value.StringVariable;

import java.awt.Image;

public class Unicode2StringSimulationFragment
	extends Asam3dSimulationFragmentSupport
	implements StringVariable
{

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-UNICODESTRING";
	}


	// >>> StringVariable >>>

	public String getStringValue() {
		// Casting null yields null; any non-String object in the slot throws ClassCastException.
		return (String) getSimulationValueObject();
	}

	@Override
	public void setStringValue(String value) {
		// Stores first, then fires with the returned object as the old value.
		firePropertyChange("stringValue", setSimulationValueObject(value), value);
	}

	// <<< StringVariable <<<


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(Unicode2StringSimulationParameter.class, kind);
	}

}
