/*
 * Binds UInt64SimulationFragment's simulation value to a BigInteger editor.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.BigIntegerPropertyDescriptor;

import java.beans.IntrospectionException;

public class UInt64SimulationFragmentBeanInfo extends
		Asam3dSimulationFragmentSupportBeanInfo {

	protected Class getBeanClass() {
		return UInt64SimulationFragment.class;
	}


	@Override
	protected AbstractPropertyDescriptor createSimulationValueDescriptor(
      Class beanClass) throws IntrospectionException {
		// Matches the fragment's getBigIntegerValue/setBigIntegerValue pair and its event name.
		return new BigIntegerPropertyDescriptor("bigIntegerValue", beanClass);
	}

}
