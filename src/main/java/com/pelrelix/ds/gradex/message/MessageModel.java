package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.value.StringValue;

import java.net.URL;
import java.util.Locale;
import java.util.Set;

/**
 * A text shown to the user, in the display locale (Res.getLocale()) or in a given one.
 */
public interface MessageModel extends StringValue
{
	/**
	 * Text in the display locale (Res.getLocale()); the overloads with a locale take it
	 * explicitly.
	 */
	String getLocalisedString();

	String getLocalisedString(Locale locale);

	String getLocalisedPropertyString();

	String getLocalisedPropertyString(Locale locale);

	String getLocalisedHtml(Object context);

	/**
	 * The context is passed on to arguments that are messages themselves.
	 */
	String getLocalisedHtml(Object context, Locale locale);

	URL highlightArguments(Session session);

	Set<Locale> getListOfAvailableLocales();

	URL getMessageURL();
}
