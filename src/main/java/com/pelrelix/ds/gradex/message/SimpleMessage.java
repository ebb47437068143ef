package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.base.Session;

import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * A fixed text, the same in every locale. The flag tells whether the text is HTML already (false: plain
 * text that is escaped for HTML output).
 */
public class SimpleMessage implements MessageModel
{
	private final String text;
	private final boolean html;

	public SimpleMessage(String text)
	{
		this(text, false);
	}

	public SimpleMessage(String text, boolean html)
	{
		// null is stored as "", so the getters never return null and equals and hashCode cannot
		// fail.
		this.text = text == null ? "" : text;
		this.html = html;
	}

	public String getStringValue()
	{
		return text;
	}

	public Object getValue()
	{
		return text;
	}

	public String getLocalisedString()
	{
		return text;
	}

	public String getLocalisedString(Locale locale)
	{
		return text;
	}

	public String getLocalisedPropertyString()
	{
		return text;
	}

	public String getLocalisedPropertyString(Locale locale)
	{
		return text;
	}

	public String getLocalisedHtml(Object context)
	{
		// Plain text is escaped: "a<b & c" gives "a&lt;b &amp; c".
		return html ? text : escape(text);
	}

	public String getLocalisedHtml(Object context, Locale locale)
	{
		return getLocalisedHtml(context);
	}

	public URL highlightArguments(Session session)
	{
		return null;
	}

	public Set<Locale> getListOfAvailableLocales()
	{
		return Collections.emptySet();
	}

	public URL getMessageURL()
	{
		return null;
	}

	/**
	 * The text never changes, so listeners are not kept.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
	}

	public boolean equals(Object o)
	{
		// Only the text counts; the html flag is ignored, so plain "<b>" equals HTML "<b>".
		return o instanceof SimpleMessage && ((SimpleMessage) o).text.equals(text);
	}

	public int hashCode()
	{
		return text.hashCode();
	}

	public String toString()
	{
		return text;
	}

	static String escape(String s)
	{
		// "&" goes first so that the entities added after it are not escaped again; quotes are
		// left as they are.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
