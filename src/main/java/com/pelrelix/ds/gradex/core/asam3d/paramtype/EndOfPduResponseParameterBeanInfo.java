package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;

/**
 * Editor metadata of end of pdu response parameter atoms (EndOfPduResponseParameter).
 */
public class EndOfPduResponseParameterBeanInfo extends Asam3dContainerAtomBeanInfo
{
	protected Class getBeanClass()
	{
		return EndOfPduResponseParameter.class;
	}
}
