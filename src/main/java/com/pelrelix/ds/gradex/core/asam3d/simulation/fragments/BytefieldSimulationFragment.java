/*
 * Fragment created for data type code 3 that holds its value as a byte array behind the
 * "byteArrayValue" property, with its own XML tag.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.BitfieldSimulationParameter;
import com.pelrelix.ds.gradex.value.ByteArrayVariable;

import java.awt.Image;

public class BytefieldSimulationFragment extends Asam3dSimulationFragmentSupport implements ByteArrayVariable {

	@Override
	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-BYTEFILED";
	}

	@Override
	public byte[] getByteArrayValue() {
		// Any stored object that is not a byte array makes this cast throw ClassCastException.
		return (byte[]) getSimulationValueObject();
	}

	@Override
	public void setByteArrayValue(byte[] value) {
		// The array reference is stored as given, and the event carries the previous reference as
		// its old value.
		firePropertyChange("byteArrayValue", setSimulationValueObject(value), value);
	}

	protected Image getDefaultIcon(int kind) {
        return BeanUtilities.getIcon(BitfieldSimulationParameter.class, kind);
    }

}
