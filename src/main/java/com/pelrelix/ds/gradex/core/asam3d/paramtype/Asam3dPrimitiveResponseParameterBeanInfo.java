package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;

/**
 * Editor metadata of asam3d primitive response parameter atoms (Asam3dPrimitiveResponseParameter).
 */
public class Asam3dPrimitiveResponseParameterBeanInfo extends Asam3dContainerAtomBeanInfo
{
	protected Class getBeanClass()
	{
		// Subclasses for single kinds override this to name their own class.
		return Asam3dPrimitiveResponseParameter.class;
	}
}
