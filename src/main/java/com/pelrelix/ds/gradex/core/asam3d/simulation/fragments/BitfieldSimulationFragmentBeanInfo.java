/*
 * Bean info for BitfieldSimulationFragment that describes its simulation value with a byte array
 * property descriptor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;

import java.beans.IntrospectionException;

public class BitfieldSimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return BitfieldSimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
			Class beanClass) throws IntrospectionException {
		// The name "byteArrayValue" has to match getByteArrayValue and setByteArrayValue on the
		// fragment.
		return new ByteArrayPropertyDescriptor("byteArrayValue",beanClass);
	}

}
