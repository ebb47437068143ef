package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * Editor metadata of boolean response parameter atoms (BooleanResponseParameter).
 */
public class BooleanResponseParameterBeanInfo extends Asam3dPrimitiveResponseParameterBeanInfo
{
	protected Class getBeanClass()
	{
		return BooleanResponseParameter.class;
	}
}
