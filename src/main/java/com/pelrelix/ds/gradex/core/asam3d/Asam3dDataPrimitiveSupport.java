package com.pelrelix.ds.gradex.core.asam3d;

/**
 * A service atom for a data primitive (a request/response service) of the diagnostic database.
 */
public class Asam3dDataPrimitiveSupport extends Asam3dDiagServiceSupport
{
	/**
	 * Fixed XML tag for data primitives, returned by getMyXmlTag.
	 */
	public static final String XML_TAG = "ASAM3D-DATA-PRIMITIVE";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
