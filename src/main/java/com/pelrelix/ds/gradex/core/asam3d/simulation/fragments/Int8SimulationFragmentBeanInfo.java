/*
 * Tells the bean framework that Int8SimulationFragment's simulation value is edited as a Byte.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.BytePropertyDescriptor;

import java.beans.IntrospectionException;

public class Int8SimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return Int8SimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// "byteValue" resolves to getByteValue and setByteValue on the fragment class, and matches
		// the fired event name.
		return new BytePropertyDescriptor("byteValue", beanClass);
	}

}
