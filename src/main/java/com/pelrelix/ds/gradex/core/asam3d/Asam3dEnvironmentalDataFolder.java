package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The folder of a DTC's environment data (its identifier is fixed).
 */
public class Asam3dEnvironmentalDataFolder extends Asam3dMCDContainerAtom
{
	public static final String XML_TAG = "ASAM3D-ENVIRONMENTAL-DATA";

	/**
	 * Static, so callers get the fixed identifier without an instance.
	 */
	public static String getMyIdentifier()
	{
		return "Env-data";
	}

	public String getMyXmlTag()
	{
		return XML_TAG;
	}
}
