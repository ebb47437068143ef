/*
 * Bean info for Float64SimulationFragment that describes its simulation value with a
 * DoublePropertyDescriptor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.DoublePropertyDescriptor;

import java.beans.IntrospectionException;

public class Float64SimulationFragmentBeanInfo extends Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return Float64SimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(Class beanClass) throws IntrospectionException {
		// The name "doubleValue" has to match getDoubleValue and setDoubleValue on the fragment.
		return new DoublePropertyDescriptor("doubleValue", beanClass);
	}

}
