package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dVariantObject;
import com.pelrelix.ds.gradex.value.ByteArrayValue;

/**
 * A response parameter of a simple type (number, string, bytes).
 */
public class Asam3dPrimitiveResponseParameter extends Asam3dResponseParameterSupport
		implements Asam3dVariantObject<MCDDbParameter>, ByteArrayValue
{
	public static final String XML_TAG = "ASAM3D-PRIMITIVE-RESPONSE-PARAMETER";

	/** The text of an interval limit type code: open (27905, exclusive) or closed (27906, inclusive). */
	public static String getLimitTypeAsString(int limitType)
	{
		// Any code other than 27905 or 27906, including 0 or a negative number, reads as
		// "infinite".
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

	/** The value read, as bytes (bit and byte fields); null for other values. */
	public byte[] getByteArrayValue()
	{
		Object value = getValue();
		// Numbers, text, a missing observation or a stored exception all give null, so callers
		// must handle null here.
		return value instanceof byte[] ? (byte[]) value : null;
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
		// Without a link there is no selected authoring variant, so the parameter counts as
		// absent.
		return getIAsam3dLink() != null && isPresent(getIAsam3dLink().getSelectedAuthoringVariant());
	}

	public boolean hasVariantDifferences()
	{
		return false;
	}
}
