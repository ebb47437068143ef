package com.pelrelix.ds.gradex.core.asam3d;

/**
 * A folder of ASAM atoms (e.g. the server's configuration folder).
 */
public class Asam3dFolder extends Asam3dContainerAtom
{
	/**
	 * Subclasses such as Asam3dFunctionalClassFolder return their own tag instead.
	 */
	public static final String XML_TAG = "ASAM3D-FOLDER";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
