package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;

/**
 * Editor metadata of structure response parameter atoms (StructureResponseParameter).
 */
public class StructureResponseParameterBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * The class these inherited container descriptors are built for; it must stay the structure
	 * response parameter.
	 */
	protected Class getBeanClass()
	{
		return StructureResponseParameter.class;
	}
}
