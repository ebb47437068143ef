package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * Editor metadata of text table response parameter atoms (TextTableResponseParameter).
 */
public class TextTableResponseParameterBeanInfo extends Asam3dPrimitiveResponseParameterBeanInfo
{
	protected Class getBeanClass()
	{
		return TextTableResponseParameter.class;
	}
}
