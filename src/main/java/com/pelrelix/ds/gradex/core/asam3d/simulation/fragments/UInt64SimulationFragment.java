/*
 * Keeps the simulation value as a BigInteger, whose range goes beyond 64-bit Long, in the
 * inherited value slot and publishes it as the "bigIntegerValue" property that the BeanInfo
 * describes.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.UInt64SimulationParameter;
import com.pelrelix.ds.gradex.value.BigIntegerVariable;

import java.awt.Image;
import java.math.BigInteger;

public class UInt64SimulationFragment extends Asam3dSimulationFragmentSupport
		implements BigIntegerVariable {

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-UINT64";
	}


	// >>> BigIntegerVariable >>>

	public BigInteger getBigIntegerValue() {
		// Casting null yields null; a Long left in the slot throws ClassCastException.
		return (BigInteger) getSimulationValueObject();
	}

	@Override
	public void setBigIntegerValue(BigInteger value) {
		// Stores first, then fires with the returned object as the old value.
		firePropertyChange("bigIntegerValue", setSimulationValueObject(value), value);
	}

	// <<< BigIntegerVariable <<<


	public void setNumber(Number value) {
		// A Long argument, even of value 7, fails the cast; callers must pass a BigInteger.
		setBigIntegerValue((BigInteger) value);
	}


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(UInt64SimulationParameter.class, kind);
	}

}
