package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d ecu detached atoms (Asam3dEcuDetached).
 */
public class Asam3dEcuDetachedBeanInfo extends Asam3dEcuBeanInfo
{
	/**
	 * Inherits the ECU editor metadata; only the described class differs.
	 */
	protected Class getBeanClass()
	{
		return Asam3dEcuDetached.class;
	}
}
