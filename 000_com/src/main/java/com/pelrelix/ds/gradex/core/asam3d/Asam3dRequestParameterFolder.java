package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The folder of a service's request parameter atoms.
 */
public class Asam3dRequestParameterFolder extends Asam3dMCDContainerAtom
{
	public static final String XML_TAG = "ASAM3D-REQUEST-PARAMETERS";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.REQUEST;
	}
}
