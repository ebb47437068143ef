package com.pelrelix.ds.gradex.core.asam3d;

/**
 * A service that sets protocol parameters of the logical link (e.g. before communication starts).
 */
public class Asam3dProtocolParamSetService extends Asam3dDataPrimitiveSupport
{
	/**
	 * The tag ClassRegistry maps to this class; it must stay unique.
	 */
	public static final String XML_TAG = "ASAM3D-PROTOCOL-PARAMETER-SET";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
