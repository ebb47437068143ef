/*
 * Gives StructureSimulationFragment a legacy descriptor where the other fragment BeanInfos supply
 * a typed value editor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LegacyPropertyDescriptor;

import java.beans.IntrospectionException;

public class StructureSimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return StructureSimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// Unlike the other descriptors here, only the name is passed and no bean class; the
		// fragment declares no value accessors.
		return new LegacyPropertyDescriptor("value");
	}

}
