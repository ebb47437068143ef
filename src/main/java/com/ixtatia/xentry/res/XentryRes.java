/*
 * Locale-bound resource wrapper. Its setLocale changes nothing; it only reports whether the given
 * locale equals the current one.
 */
package com.ixtatia.xentry.res;

import com.pelrelix.ds.ResDefault;

import java.util.Locale;

/**
 * @see ResDefault
 */
public class XentryRes extends ResDefault
{
	public XentryRes(Locale locale)
	{
		super(locale);
	}

	public boolean setLocale(final Locale locale)
	{
		return getLocaleImpl().equals(locale);
	}
}
