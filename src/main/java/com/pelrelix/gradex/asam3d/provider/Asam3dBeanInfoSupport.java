package com.pelrelix.gradex.asam3d.provider;

/**
 * Names shared by the editor metadata of the ASAM layer.
 */
public final class Asam3dBeanInfoSupport
{
	/** The customizer category of the ASAM options. */
	public static final String CATEGORY_ASAM3D = "ASAM3D";

	/**
	 * Only constants; the private constructor keeps it from being instantiated.
	 */
	private Asam3dBeanInfoSupport()
	{
	}
}
