package com.pelrelix.ds.net;

import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for the URLs of models and their objects (for example file:/models/Check.xml/Step1).
 */
public final class UrlUtilities
{
	private UrlUtilities()
	{
	}

	/** Decodes %xx escapes (UTF-8); a '+' stays a '+'. */
	public static String decode(String s)
	{
		// The '+' is escaped first because URLDecoder would turn it into a space. For example,
		// "a+b%20c" gives "a+b c".
		return s == null ? null : URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	public static boolean equalsUrl(URL a, URL b)
	{
		// Compares the text forms rather than using URL.equals, which can resolve host names.
		return a == null ? b == null : b != null && a.toExternalForm().equals(b.toExternalForm());
	}

	public static String toExternalForm(URL url)
	{
		return url == null ? null : url.toExternalForm();
	}

	public static File toFile(URL url)
	{
		try
		{
			return new File(url.toURI());
		}
		catch (URISyntaxException | IllegalArgumentException e)
		{
			// Used for URLs that are no valid URI (for example, with unescaped spaces) or that
			// File cannot take.
			return new File(decode(url.getPath()));
		}
	}

	/** The path that, resolved against base (new URL(base, path)), gives target. */
	public static String getRelativePath(URL base, URL target)
	{
		if (target == null)
		{
			return null;
		}
		return base == null ? target.toExternalForm() : ModelOutput.relativize(base, target);
	}

	/**
	 * The URL of the resource (model file) an object URL lies in: the URL up to the last path
	 * segment with a file extension, without the fragment. For example .../Check.xml/Step1 gives
	 * .../Check.xml.
	 */
	public static URL getResourceUrl(URL url)
	{
		if (url == null)
		{
			return null;
		}
		String path = url.getPath();
		int end = path.length();
		int slash = path.lastIndexOf('/');
		// Walks back over segments until one contains a dot. For example, "/m/Check.xml/Step1"
		// stops with end 12 and gives "/m/Check.xml".
		while (slash >= 0 && path.substring(slash + 1, end).indexOf('.') < 0)
		{
			end = slash;
			slash = path.lastIndexOf('/', end - 1);
		}
		// No segment has a dot, so the whole path is kept.
		if (slash < 0)
		{
			end = path.length();
		}
		try
		{
			// Only protocol, host, port and path are passed on, so a query or fragment is dropped.
			return new URL(url.getProtocol(), url.getHost(), url.getPort(), path.substring(0, end));
		}
		catch (MalformedURLException e)
		{
			return url;
		}
	}

	/** The extension of the file named by the URI (before any '#'), without the dot; "" if none. */
	public static String getFileExtension(String uri)
	{
		String file = stripFragment(uri);
		int dot = file.lastIndexOf('.');
		// A dot before the last slash belongs to a folder. For example, "a.b/c" gives "".
		return dot < 0 || dot < file.lastIndexOf('/') ? "" : file.substring(dot + 1);
	}

	/** The URI with the extension of its file replaced (or added); a '#' part is kept. */
	public static String replaceFileExtension(String uri, String extension)
	{
		String file = stripFragment(uri);
		String fragment = uri.substring(file.length());
		int dot = file.lastIndexOf('.');
		if (dot >= 0 && dot > file.lastIndexOf('/'))
		{
			file = file.substring(0, dot);
		}
		// For example, ("x/Check.xml#S1", "bak") gives "x/Check.bak#S1".
		return file + "." + extension + fragment;
	}

	private static String stripFragment(String uri)
	{
		int hash = uri.indexOf('#');
		return hash < 0 ? uri : uri.substring(0, hash);
	}
}
