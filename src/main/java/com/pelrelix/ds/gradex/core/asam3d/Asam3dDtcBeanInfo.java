package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d dtc atoms (Asam3dDtc).
 */
public class Asam3dDtcBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * The atom class this editor metadata describes.
	 */
	protected Class getBeanClass()
	{
		return Asam3dDtc.class;
	}
}
