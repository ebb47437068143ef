package com.pelrelix.ds.gradex.core.asam3d;

/**
 * A link that addresses a functional group of ECUs through one logical link.
 */
public class Asam3dFunctionalGroup extends Asam3dLink
{
	/**
	 * Its own tag, so functional groups persist apart from plain links.
	 */
	public static final String XML_TAG = "ASAM3D-FUNCTIONAL-GROUP";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
