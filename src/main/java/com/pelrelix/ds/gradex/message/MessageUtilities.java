package com.pelrelix.ds.gradex.message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for message texts.
 */
public final class MessageUtilities
{
	private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(?:(\\d+)|[xX]([0-9a-fA-F]+));");

	private MessageUtilities()
	{
	}

	/**
	 * The text without its HTML tags, with the entities &amp;lt; &amp;gt; &amp;quot; &amp;nbsp;,
	 * numeric ones (&amp;#174; &amp;#xAE;) and &amp;amp; turned back into characters; null stays null.
	 */
	public static String removeHtmlTags(String html)
	{
		if (html == null)
		{
			return null;
		}
		// Line breaks become spaces before the other tags are removed, so "a<br/>b" gives "a b",
		// not "ab".
		String text = html.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "");
		Matcher m = NUMERIC_ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			// Decimal or hex code: "&#174;" and "&#xAE;" give the same character.
			int code = m.group(1) != null ? Integer.parseInt(m.group(1)) : Integer.parseInt(m.group(2), 16);
			// Quoted so that a '$' or '\' in the character is not read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(code))));
		}
		m.appendTail(sb);
		// "&amp;" is replaced last, so "&amp;lt;" gives "&lt;", not "<".
		return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ")
				.replace("&amp;", "&");
	}
}
