package com.pelrelix.ds.gradex.core.asam3d;

/**
 * A response of a service: its response parameter atoms take the values of the last execution.
 */
public class Asam3dResponse extends Asam3dMCDContainerAtom
{
	public static final String XML_TAG = "ASAM3D-RESPONSE";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.RESPONSE;
	}

	/** Whether the atom stands for the positive response of the service. */
	public boolean isPositiveResponse()
	{
		return true;
	}
}
