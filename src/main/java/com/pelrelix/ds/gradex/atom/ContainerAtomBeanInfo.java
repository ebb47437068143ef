package com.pelrelix.ds.gradex.atom;

/**
 * Editor metadata of container atoms.
 */
public class ContainerAtomBeanInfo extends GrAtomBeanInfo
{
	protected Class getBeanClass()
	{
		// The metadata describes ContainerAtom, and everything else is inherited.
		return ContainerAtom.class;
	}
}
