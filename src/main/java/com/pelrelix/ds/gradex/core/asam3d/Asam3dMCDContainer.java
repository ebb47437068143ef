package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;

/**
 * An atom whose children stand for objects of the diagnostic database.
 */
public interface Asam3dMCDContainer extends Asam3dObject
{
	/**
	 * Maps database short names to atom identifiers and back, per variant.
	 */
	IAsam3dIdMapper getIAsam3dIdMapper();
}
