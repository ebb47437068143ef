package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;

import java.beans.PropertyDescriptor;

/**
 * Editor metadata of simulated responses.
 */
public class Asam3dSimulationResponseParameterSupportBeanInfo extends ContainerAtomBeanInfo
{
	/** Shows the value property of a simulated response among its main properties. */
	protected static void config(PropertyDescriptor descriptor)
	{
		// Changes the given descriptor in place; any descriptor passed is marked, not only value.
		descriptor.setPreferred(true);
	}
}
