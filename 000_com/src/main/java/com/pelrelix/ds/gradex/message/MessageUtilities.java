package com.pelrelix.ds.gradex.message;

/**
 * Helpers for message texts.
 */
public final class MessageUtilities
{
	private MessageUtilities()
	{
	}

	/**
	 * The text without its HTML tags, with the entities &amp;lt; &amp;gt; &amp;quot; &amp;nbsp;
	 * and &amp;amp; turned back into characters; null stays null.
	 */
	public static String removeHtmlTags(String html)
	{
		if (html == null)
		{
			return null;
		}
		String text = html.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "");
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ")
				.replace("&amp;", "&");
	}
}
