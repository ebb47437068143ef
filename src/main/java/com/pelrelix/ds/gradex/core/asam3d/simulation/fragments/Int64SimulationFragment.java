/*
 * Keeps a Long simulation value in the inherited value slot and publishes it as the "longValue"
 * bean property, the same name the matching BeanInfo describes, so editors and listeners agree on
 * one key.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Int64SimulationParameter;
import com.pelrelix.ds.gradex.value.LongVariable;

import java.awt.Image;

public class Int64SimulationFragment extends Asam3dSimulationFragmentSupport implements LongVariable {

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-INT64";
	}


	// >>> LongVariable >>>

	public Long getLongValue() {
		// Casting null yields null; any non-Long object in the slot throws ClassCastException.
		return (Long) getSimulationValueObject();
	}

	@Override
	public void setLongValue(Long value) {
		// The store runs first because it is an argument, and the object it returns is sent as the
		// event's old value.
		firePropertyChange("longValue", setSimulationValueObject(value), value);
	}

	// <<< LongVariable <<<


	public void setNumber(Number value) {
		// Only a Long passes the cast; an Integer 5 throws ClassCastException instead of widening.
		setLongValue((Long) value);
	}


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		// Borrows the icon registered for the parameter class, so fragment and parameter show the
		// same image.
		return BeanUtilities.getIcon(Int64SimulationParameter.class, kind);
	}

}
