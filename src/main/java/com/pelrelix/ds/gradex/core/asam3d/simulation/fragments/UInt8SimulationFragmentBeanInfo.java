/*
 * Binds UInt8SimulationFragment's simulation value to a Short editor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ShortPropertyDescriptor;

import java.beans.IntrospectionException;

public class UInt8SimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return UInt8SimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// Matches the fragment's getShortValue/setShortValue pair and its event name.
		return new ShortPropertyDescriptor("shortValue", beanClass);
	}

}
