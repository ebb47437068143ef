package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d start communication service atoms (Asam3dStartCommunicationService).
 */
public class Asam3dStartCommunicationServiceBeanInfo extends Asam3dDiagServiceSupportBeanInfo
{
	/**
	 * Only the described class differs here; everything else comes from
	 * Asam3dDiagServiceSupportBeanInfo.
	 */
	protected Class getBeanClass()
	{
		return Asam3dStartCommunicationService.class;
	}
}
