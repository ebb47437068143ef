package com.pelrelix.ds.gradex.base.features;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Moves one URL and everything below it: a URL that starts with the old URL gets the new URL in
 * place of that start; every other URL stays where it is.
 */
public class DefaultUrlMap implements UrlMap
{
	private final String oldUrl;

	private final String newUrl;

	public DefaultUrlMap(URL aOldUrl, URL aNewUrl)
	{
		oldUrl = aOldUrl.toExternalForm();
		newUrl = aNewUrl.toExternalForm();
	}

	public URL getNewUrl(URL aOldUrl)
	{
		if (aOldUrl == null)
		{
			return null;
		}
		String url = aOldUrl.toExternalForm();
		// This is a plain text prefix test: with old "file:/a", "file:/ab" also matches and
		// becomes the new URL + "b".
		if (!url.startsWith(oldUrl))
		{
			return aOldUrl;
		}
		try
		{
			return new URL(newUrl + url.substring(oldUrl.length()));
		}
		catch (MalformedURLException e)
		{
			// If the joined text is no URL, the object keeps its old URL.
			return aOldUrl;
		}
	}
}
