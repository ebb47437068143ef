package com.pelrelix.ds.gradex.core.asam3d.service;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

import java.beans.PropertyDescriptor;

/**
 * Editor metadata of the ASAM options: no options of its own.
 */
public class Asam3dOptionsBeanInfo extends GrAtomBeanInfo
{
	protected Class getBeanClass()
	{
		return Asam3dOptions.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Empty rather than null, which would let introspection add the class's own properties.
		return new PropertyDescriptor[0];
	}
}
