package com.pelrelix.ds.gradex.atom;

/**
 * A plain folder inside another atom (e.g. the values of an occurrence of snapshot data).
 */
public class SimpleInternalFolder extends AbstractFolder
{
	/**
	 * getXmlTag answers this for every SimpleInternalFolder, and for any subclass that does not
	 * override it.
	 */
	public static final String XML_TAG = "SIMPLE-INTERNAL-FOLDER";

	private Class<?> type;

	/** The type of the values the folder holds (e.g. StringValue), null if any. */
	public Class<?> getType()
	{
		return type;
	}

	public void setType(Class<?> type)
	{
		this.type = type;
	}

	public String getXmlTag()
	{
		return XML_TAG;
	}
}
