/*
 * Bean info for BooleanSimulationFragment that binds a BooleanPropertyDescriptor to
 * "booleanValue", so the name has to match getBooleanValue and setBooleanValue on the fragment.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;

import java.beans.IntrospectionException;

public class BooleanSimulationFragmentBeanInfo extends Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return BooleanSimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(Class beanClass) throws IntrospectionException {
		return new BooleanPropertyDescriptor("booleanValue", beanClass);
	}

}
