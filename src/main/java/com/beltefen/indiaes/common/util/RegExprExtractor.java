package com.beltefen.indiaes.common.util;

import com.pelrelix.ds.util.ApplicationLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides an implementation to extract different strings from the respective substring matching a
 * prescribed regular expression
 */
public final class RegExprExtractor
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RegExprExtractor.class);

	private RegExprExtractor()
	{
		// hide utility class constructor
	}

	/**
	 * This method extracts the first substring matching the given regular expression within the scope of the first
	 * parameter
	 * 
	 * @see java.util.regex.Pattern
	 * @param content
	 *            The string which contains one or more substrings which should be returned depending on the regular
	 *            expression
	 * @param regExpr
	 *            The given regular expression pattern which contains the substring.
	 * @return Returns the extracted substring. Returns null if no matching substring could be found or if one of the
	 *         parameters is null.
	 */
	public static String extractMatchingString(String content, String regExpr)
	{
		// This method looks for substrings  matching the given regular expression
		String result = null;

		if ((content != null) && (regExpr != null))
		{
			// The pattern is compiled on every call; an invalid expression throws
			// PatternSyntaxException instead of returning null.
			Pattern pattern = Pattern.compile(regExpr);
			Matcher matcher = pattern.matcher(content);

			// Only the first match is used; the match may be anywhere in content, not the whole
			// string.
			if (matcher.find())
			{
				int startPos = matcher.start();
				int endPos = matcher.end();

				// Same as matcher.group(); an empty match gives "" rather than null.
				result = content.substring(startPos, endPos);
				LOGGER.debug("Found matching sequence: " + result + " for pattern: " + regExpr);
			}
		}

		return (result);
	}
}
