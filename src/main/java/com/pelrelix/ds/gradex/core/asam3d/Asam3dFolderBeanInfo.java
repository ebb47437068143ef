package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d folder atoms (Asam3dFolder).
 */
public class Asam3dFolderBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * Describes the folder with the generic container atom metadata.
	 */
	protected Class getBeanClass()
	{
		return Asam3dFolder.class;
	}
}
