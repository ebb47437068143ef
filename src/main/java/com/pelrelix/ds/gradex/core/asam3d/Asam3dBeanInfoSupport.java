package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Names shared by the editor metadata of the ASAM atoms.
 */
public final class Asam3dBeanInfoSupport
{
	/** The palette group of the ASAM atoms an author inserts. */
	public static final String INSERT_GROUP = "Asam3d";

	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private Asam3dBeanInfoSupport()
	{
	}
}
