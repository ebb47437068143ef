package com.pelrelix.ds.gradex.asam3d;

/**
 * The folder of all services of a link, as the older ASAM layer names it.
 */
public class Asam3dAllServicesFolder extends com.pelrelix.ds.gradex.core.asam3d.Asam3dAllServicesFolder
{
	public static final String XML_TAG = "ASAM3D-ALL-SERVICES-FOLDER";

	/**
	 * Reports this layer's own tag in place of the core class's tag.
	 */
	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
