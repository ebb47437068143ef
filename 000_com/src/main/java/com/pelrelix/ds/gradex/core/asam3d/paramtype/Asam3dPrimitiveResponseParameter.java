package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dVariantObject;

/**
 * A response parameter of a simple type (number, string, bytes).
 */
public class Asam3dPrimitiveResponseParameter extends Asam3dResponseParameterSupport
		implements Asam3dVariantObject<MCDDbParameter>
{
	public static final String XML_TAG = "ASAM3D-PRIMITIVE-RESPONSE-PARAMETER";

	/** The text of an interval limit type code: open (27905, exclusive) or closed (27906, inclusive). */
	public static String getLimitTypeAsString(int limitType)
	{
		switch (limitType)
		{
			case 27905:
				return "open";
			case 27906:
				return "closed";
			default:
				return "infinite";
		}
	}

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public MCDDbParameter getMCDDbObject(String variant)
	{
		return getMCDDbObject(variant, MCDDbParameter.class);
	}

	public MCDDbParameter findMCDDbObject()
	{
		return findMCDDbParameter();
	}

	public boolean isPresentInAuthorSelectedVariant()
	{
		return getIAsam3dLink() != null && isPresent(getIAsam3dLink().getSelectedAuthoringVariant());
	}

	public boolean hasVariantDifferences()
	{
		return false;
	}
}
