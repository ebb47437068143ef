package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * Editor metadata of unicode2 string response parameter atoms (Unicode2StringResponseParameter).
 */
public class Unicode2StringResponseParameterBeanInfo extends Asam3dPrimitiveResponseParameterBeanInfo
{
	protected Class getBeanClass()
	{
		return Unicode2StringResponseParameter.class;
	}
}
