/*
 * Describes Int64SimulationFragment to the bean framework, swapping in a Long editor for the
 * simulation value that the base BeanInfo asks for.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LongPropertyDescriptor;

import java.beans.IntrospectionException;

public class Int64SimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return Int64SimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// The name must match the fragment's getLongValue/setLongValue pair and the event name it
		// fires.
		return new LongPropertyDescriptor("longValue", beanClass);
	}

}
