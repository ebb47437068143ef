/*
 * Describes Unicode2StringSimulationFragment's value as a string editor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;

import java.beans.IntrospectionException;

public class Unicode2StringSimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return Unicode2StringSimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// No values property is attached here, unlike the text table descriptor, so the editor
		// gets no list of choices.
		return new StringObjectPropertyDescriptor("stringValue", beanClass);
	}

}
