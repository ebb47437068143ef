package com.pelrelix.ds;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display texts by class id and index: Res.get(CLSID, n) looks up the entry "CLSID.n" in the text table
 * com/pelrelix/ds/res/Texts[_locale].properties on the class path. Where no table holds the entry the
 * id itself ("CLSID.n", followed by the arguments of a text that takes them) is answered, so a missing text is
 * visible but never fails.
 */
public final class Res
{
	public static final String TABLE = "com.pelrelix.ds.res.Texts";

	private static Locale locale = Locale.getDefault();
	private static Locale dataLocale;
	private static boolean showID;

	private Res()
	{
	}

	public static String getId(int clsid, int n)
	{
		// getId(12, 3) gives "12.3".
		return clsid + "." + n;
	}

	/** The text of the entry, or null where no table holds it. */
	public static String find(int clsid, int n)
	{
		try
		{
			// A missing table and a missing entry both throw MissingResourceException, so both
			// give null.
			return ResourceBundle.getBundle(TABLE, getLocale()).getString(getId(clsid, n));
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	public static String get(int clsid, int n)
	{
		String text = find(clsid, n);
		if (text == null)
		{
			// The bare id is answered without the [id] prefix, even when showID is set.
			return getId(clsid, n);
		}
		return showID ? "[" + getId(clsid, n) + "] " + text : text;
	}

	/** The text with its arguments filled in ({0}, {1}... as in MessageFormat); without a text, the id followed by the arguments. */
	public static String get(int clsid, int n, Object... args)
	{
		String text = find(clsid, n);
		if (text == null)
		{
			StringBuilder b = new StringBuilder(getId(clsid, n));
			// A null args array counts as no arguments. Without a text, get(12, 3, "a", 5) gives
			// "12.3 a 5".
			for (Object a : args == null ? new Object[0] : args)
			{
				b.append(' ').append(a);
			}
			return b.toString();
		}
		// Single quotes are doubled so MessageFormat shows them as written and does not quote with
		// them: "it's {0}" with "x" gives "it's x".
		text = MessageFormat.format(text.replace("'", "''"), args);
		return showID ? "[" + getId(clsid, n) + "] " + text : text;
	}

	/** The text led by its id, for error messages. */
	public static String getWithErrorID(int clsid, int n)
	{
		String text = find(clsid, n);
		// Unlike get, the prefix is added whether or not showID is set.
		return text == null ? getId(clsid, n) : "[" + getId(clsid, n) + "] " + text;
	}

	public static Locale getLocale()
	{
		return locale;
	}

	public static void setLocale(Locale l)
	{
		// A null locale makes ResourceBundle.getBundle throw NullPointerException in find.
		locale = l;
	}

	/** The locale of authored data; the display locale until one is set. */
	public static Locale getDataLocale()
	{
		return dataLocale != null ? dataLocale : locale;
	}

	public static void setShowID(boolean show)
	{
		showID = show;
	}
}
