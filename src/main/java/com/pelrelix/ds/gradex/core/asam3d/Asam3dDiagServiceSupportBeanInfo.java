package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d diag service support atoms (Asam3dDiagServiceSupport).
 */
public class Asam3dDiagServiceSupportBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * This binds the editor metadata to the service atom class.
	 */
	protected Class getBeanClass()
	{
		return Asam3dDiagServiceSupport.class;
	}
}
