/*
 * Describes TextTableSimulationFragment's value as a string editor whose choices come from the
 * fragment itself.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;

import java.beans.IntrospectionException;

public class TextTableSimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return TextTableSimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		StringObjectPropertyDescriptor pDescriptor = new StringObjectPropertyDescriptor("stringValue", beanClass);
		// Links the editor to the "values" property, that is getValues, so the offered strings are
		// the enabled text table identifiers.
		pDescriptor.setValuesProperty(beanClass, "values");
		return pDescriptor;
	}

}
