package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The kind of an ASAM MCD-3D model object.
 */
public enum Asam3dObjectType
{
	/**
	 * Only REQUEST makes loadRootChild create request parameter atoms.
	 */
	SERVER, LINK, SERVICE, REQUEST, RESPONSE, DTC, FOLDER, OTHER
}
