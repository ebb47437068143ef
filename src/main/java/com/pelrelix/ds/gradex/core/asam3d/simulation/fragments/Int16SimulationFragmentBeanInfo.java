/*
 * Bean info for Int16SimulationFragment that describes its simulation value with a
 * ShortPropertyDescriptor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ShortPropertyDescriptor;

import java.beans.IntrospectionException;

public class Int16SimulationFragmentBeanInfo extends Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return Int16SimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(Class beanClass) throws IntrospectionException {
		// The name "shortValue" has to match getShortValue and setShortValue on the fragment.
		return new ShortPropertyDescriptor("shortValue", beanClass);
	}

}
