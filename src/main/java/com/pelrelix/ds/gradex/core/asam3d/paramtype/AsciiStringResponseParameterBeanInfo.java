package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * Editor metadata of ascii string response parameter atoms (AsciiStringResponseParameter).
 */
public class AsciiStringResponseParameterBeanInfo extends Asam3dPrimitiveResponseParameterBeanInfo
{
	protected Class getBeanClass()
	{
		return AsciiStringResponseParameter.class;
	}
}
