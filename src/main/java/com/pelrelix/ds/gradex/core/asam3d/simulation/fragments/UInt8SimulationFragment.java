/*
 * Keeps the simulation value as a Short, wider than the 8 bits in the XML tag, in the inherited
 * value slot and publishes it as the "shortValue" property named in the BeanInfo.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.UInt8SimulationParameter;
import com.pelrelix.ds.gradex.value.ShortVariable;

import java.awt.Image;

public class UInt8SimulationFragment extends Asam3dSimulationFragmentSupport
		implements ShortVariable {

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-UINT8";
	}


	// >>> ShortVariable >>>

	public Short getShortValue() {
		// Casting null yields null; a Byte or any other non-Short object in the slot throws
		// ClassCastException.
		return (Short) getSimulationValueObject();
	}

	@Override
	public void setShortValue(Short value) {
		// Stores first, then fires with the returned object as the old value.
		firePropertyChange("shortValue", setSimulationValueObject(value), value);
	}

	// <<< ShortVariable <<<


	public void setNumber(Number value) {
		// Only a Short passes the cast; a Byte or Integer throws ClassCastException.
		setShortValue((Short) value);
	}



 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(UInt8SimulationParameter.class, kind);
	}

}
