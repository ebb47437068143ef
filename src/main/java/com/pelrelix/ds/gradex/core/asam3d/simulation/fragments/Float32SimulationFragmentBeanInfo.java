/*
 * Bean info for Float32SimulationFragment that describes its simulation value with a
 * FloatPropertyDescriptor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.FloatPropertyDescriptor;

import java.beans.IntrospectionException;

public class Float32SimulationFragmentBeanInfo extends Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return Float32SimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(Class beanClass) throws IntrospectionException {
		// The name "realValue" has to match getRealValue and setRealValue on the fragment.
		return new FloatPropertyDescriptor("realValue", beanClass);
	}

}
