/*
 * Fragment created for data type code 2 that holds its value as a byte array behind the
 * "byteArrayValue" property.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.BitfieldSimulationParameter;
import com.pelrelix.ds.gradex.value.ByteArrayVariable;

import java.awt.Image;

public class BitfieldSimulationFragment extends Asam3dSimulationFragmentSupport implements ByteArrayVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-BITFIELD";
	}

	@Override
	public byte[] getByteArrayValue() {
		// Any stored object that is not a byte array makes this cast throw ClassCastException.
		return (byte[]) getSimulationValueObject();
	}

	@Override
	public void setByteArrayValue(byte[] value) {
		// The array reference is stored as given, and the change event carries the previous
		// reference as its old value.
		firePropertyChange("byteArrayValue", setSimulationValueObject(value), value);
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(BitfieldSimulationParameter.class, kind);
    }

}
