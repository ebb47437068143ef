/*
 * Binds UInt16SimulationFragment's simulation value to an Integer editor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerPropertyDescriptor;

import java.beans.IntrospectionException;

public class UInt16SimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return UInt16SimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// Matches the fragment's getIntegerValue/setIntegerValue pair and its event name.
		return new IntegerPropertyDescriptor("integerValue", beanClass);
	}

}
