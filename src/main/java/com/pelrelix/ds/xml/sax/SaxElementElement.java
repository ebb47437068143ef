package com.pelrelix.ds.xml.sax;

/**
 * A child element with text content.
 */
public class SaxElementElement extends SaxElement
{
	private String cdata;

	public SaxElementElement(String tag, String cdata)
	{
		super(tag);
		// The text is kept exactly as given, without trimming.
		this.cdata = cdata;
	}

	public String getCdata()
	{
		return cdata;
	}
}
