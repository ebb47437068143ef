/*
 * Binds UInt32SimulationFragment's simulation value to a Long editor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LongPropertyDescriptor;

import java.beans.IntrospectionException;

public class UInt32SimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return UInt32SimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// Matches the fragment's getLongValue/setLongValue pair and its "longValue" event.
		return new LongPropertyDescriptor("longValue", beanClass);
	}

}
