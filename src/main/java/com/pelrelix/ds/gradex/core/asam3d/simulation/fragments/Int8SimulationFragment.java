/*
 * Keeps a Byte simulation value in the inherited value slot and publishes it as the "byteValue"
 * property named in the matching BeanInfo, firing a change event on each set.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Int8SimulationParameter;
import com.pelrelix.ds.gradex.value.ByteVariable;

import java.awt.Image;

public class Int8SimulationFragment
	extends Asam3dSimulationFragmentSupport
	implements ByteVariable
{

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-INT8";
	}


	// >>> ByteVariable >>>

	public Byte getByteValue() {
		// Casting null yields null; any non-Byte object in the slot throws ClassCastException.
		return (Byte) getSimulationValueObject();
	}


	@Override
	public void setByteValue(Byte value) {
		// The value is stored before the event fires, and the object the store returns fills the
		// old-value slot.
		firePropertyChange("byteValue", setSimulationValueObject(value), value);
	}

	// <<< ByteVariable <<<


	public void setNumber(Number value) {
		// Any Number other than a Byte, such as an Integer 5, fails the cast.
		setByteValue((Byte) value);
	}



 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(Int8SimulationParameter.class, kind);
	}

}
