/*
 * Bean info for AsciiStringSimulationFragment that describes its simulation value as a string
 * property.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;

import java.beans.IntrospectionException;

public class AsciiStringSimulationFragmentBeanInfo extends Asam3dSimulationFragmentSupportBeanInfo {

	@Override
	protected Class getBeanClass() {
		return AsciiStringSimulationFragment.class;
	}

	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(Class beanClass) throws IntrospectionException {
		// The name "stringValue" has to match getStringValue and setStringValue on the fragment
		// for introspection to find them.
		return new StringObjectPropertyDescriptor("stringValue", beanClass);
	}

}
