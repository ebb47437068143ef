package com.pelrelix.ds.gradex.languageFallback;

import java.util.Locale;

/**
 * The locales to fall back to, in order, when a text is missing in the wanted locale.
 */
public interface LanguageFallbackOptions
{
	/**
	 * Tried first when the wanted locale has no text; the second backup comes after it.
	 */
	Locale getFirstBackupLocale();

	Locale getSecondBackupLocale();
}
