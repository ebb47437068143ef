package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;

/**
 * Editor metadata of field response parameter atoms (FieldResponseParameter).
 */
public class FieldResponseParameterBeanInfo extends Asam3dContainerAtomBeanInfo
{
	protected Class getBeanClass()
	{
		return FieldResponseParameter.class;
	}
}
