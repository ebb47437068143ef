package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The service that identifies the variant of the ECU (its responses tell which variant answers).
 */
public class Asam3dVariantSelectionService extends Asam3dDataPrimitiveSupport
{
	public static final String XML_TAG = "ASAM3D-VARIANT-SELECTION";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
