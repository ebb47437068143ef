package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d ecu atoms (Asam3dEcu).
 */
public class Asam3dEcuBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * Asam3dEcuDetachedBeanInfo extends this and only returns its own class.
	 */
	protected Class getBeanClass()
	{
		return Asam3dEcu.class;
	}
}
