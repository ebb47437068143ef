package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d request parameter folder atoms (Asam3dRequestParameterFolder).
 */
public class Asam3dRequestParameterFolderBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * The class this metadata describes; the rest comes from the container metadata it extends.
	 */
	protected Class getBeanClass()
	{
		return Asam3dRequestParameterFolder.class;
	}
}
