/*
 * Bean info for Int32SimulationFragment that describes its simulation value with an
 * IntegerPropertyDescriptor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerPropertyDescriptor;

import java.beans.IntrospectionException;

public class Int32SimulationFragmentBeanInfo extends Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return Int32SimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
			Class beanClass) throws IntrospectionException {
		// The name "integerValue" has to match getIntegerValue and setIntegerValue on the
		// fragment.
		return new IntegerPropertyDescriptor("integerValue",beanClass);
	}

}
