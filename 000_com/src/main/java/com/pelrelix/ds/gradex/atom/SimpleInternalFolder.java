package com.pelrelix.ds.gradex.atom;

/**
 * A plain folder inside another atom (e.g. the values of an occurrence of snapshot data).
 */
public class SimpleInternalFolder extends AbstractFolder
{
	public static final String XML_TAG = "SIMPLE-INTERNAL-FOLDER";

	public String getXmlTag()
	{
		return XML_TAG;
	}
}
