package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;

/**
 * Editor metadata of asam3d container atom atoms (Asam3dContainerAtom).
 */
public class Asam3dContainerAtomBeanInfo extends ContainerAtomBeanInfo
{
	/**
	 * Ties this metadata to Asam3dContainerAtom; everything else is inherited from the container
	 * bean info.
	 */
	protected Class getBeanClass()
	{
		return Asam3dContainerAtom.class;
	}
}
