package com.pelrelix.ds.xml.sax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of a model file as read: its tag, attributes and child elements.
 */
public class SaxElement
{
	private final String tag;
	/**
	 * Keeps attributes in the order first set; setting a name again replaces the value but keeps
	 * its place.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<>();
	/**
	 * getElements hands out this list itself, so children added by callers land here.
	 */
	private final List<Object> elements = new ArrayList<>();

	public SaxElement(String tag)
	{
		this.tag = tag;
	}

	public String getTag()
	{
		return tag;
	}

	public String getAttribute(String name)
	{
		// Null when the attribute was never set.
		return attributes.get(name);
	}

	public void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}

	/** The child elements (SaxElementElement for those with text). */
	public List<Object> getElements()
	{
		return elements;
	}
}
