package com.pelrelix.ds.xml;

import org.w3c.dom.Element;

/**
 * Helpers for XML text.
 */
public final class XmlUtilities
{
	private XmlUtilities()
	{
	}

	/** Whether every character of the string may appear in an XML 1.0 document. */
	public static boolean isValidXmlString(String s)
	{
		// A null string throws.
		for (int i = 0; i < s.length(); i++)
		{
			int c = s.codePointAt(i);
			// A valid surrogate pair is allowed and its low half is skipped. A lone surrogate
			// falls outside every allowed range and fails.
			if (Character.isSupplementaryCodePoint(c))
			{
				i++;
			}
			else if (!(c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)))
			{
				return false;
			}
		}
		return true;
	}

	/** The text content of the element, trimmed. */
	public static String getTrimmedText(Element e)
	{
		// Null text content stays null rather than becoming an empty string.
		return e.getTextContent() == null ? null : e.getTextContent().trim();
	}
}
