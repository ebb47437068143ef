package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Editor metadata of asam3d environmental data folder atoms (Asam3dEnvironmentalDataFolder).
 */
public class Asam3dEnvironmentalDataFolderBeanInfo extends Asam3dContainerAtomBeanInfo
{
	/**
	 * Describes the folder with the generic container atom metadata.
	 */
	protected Class getBeanClass()
	{
		return Asam3dEnvironmentalDataFolder.class;
	}
}
