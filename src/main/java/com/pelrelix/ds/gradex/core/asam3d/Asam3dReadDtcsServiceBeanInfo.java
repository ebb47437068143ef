package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d read dtcs service atoms (Asam3dReadDtcsService).
 */
public class Asam3dReadDtcsServiceBeanInfo extends Asam3dDiagServiceSupportBeanInfo
{
	/**
	 * The class this metadata describes; the rest comes from the diagnostic service metadata it
	 * extends.
	 */
	protected Class getBeanClass()
	{
		return Asam3dReadDtcsService.class;
	}
}
