package com.pelrelix.ds.xml;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where objects load themselves from XML: the URL that relative references in the file are
 * resolved against.
 */
public class XmlLoadContext
{
	private final URL base;

	public XmlLoadContext(URL base)
	{
		this.base = base;
	}

	public URL getBase()
	{
		return base;
	}

	/** The URL that the (relative or absolute) reference names; null for an empty one. */
	public URL getUrl(String reference) throws MalformedURLException
	{
		if (reference == null || reference.isEmpty())
		{
			return null;
		}
		// Without a base the reference must be absolute, or MalformedURLException is thrown. With
		// a base, an absolute reference ignores the base.
		return base == null ? new URL(reference) : new URL(base, reference);
	}
}
