/*
 * Keeps the simulation value as a Long, wider than the 32 bits in the XML tag, in the inherited
 * value slot and publishes it as the "longValue" property described by the BeanInfo.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.UInt32SimulationParameter;
import com.pelrelix.ds.gradex.value.LongVariable;

import java.awt.Image;

public class UInt32SimulationFragment extends Asam3dSimulationFragmentSupport
		implements LongVariable {

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-UINT32";
	}


	// >>> LongVariable >>>

	public Long getLongValue() {
		// Casting null yields null; any non-Long object in the slot throws ClassCastException.
		return (Long) getSimulationValueObject();
	}

	@Override
	public void setLongValue(Long value) {
		// Stores first, then fires with the returned object as the old value.
		firePropertyChange("longValue", setSimulationValueObject(value), value);
	}

	// <<< LongVariable <<<


	public void setNumber(Number value) {
		// An Integer argument fails the cast even when its value fits; callers must pass a Long.
		setLongValue((Long) value);
	}


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(UInt32SimulationParameter.class, kind);
	}

}
