package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d clear dtcs service atoms (Asam3dClearDtcsService).
 */
public class Asam3dClearDtcsServiceBeanInfo extends Asam3dDiagServiceSupportBeanInfo
{
	/**
	 * Ties this metadata to Asam3dClearDtcsService; everything else comes from the parent bean
	 * info.
	 */
	protected Class getBeanClass()
	{
		return Asam3dClearDtcsService.class;
	}
}
