package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.gradex.textblock.TextBlock;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * A text block comparator by display message length and then, for messages of
 * the same length, by collation order of the given locale.
 */
public class TextBlockLengthComparator implements Comparator<TextBlock>{

	/** The locale in which we are comparing text blocks */
	private final Locale locale;

	/** Collator for sorting messages with the same length */
	private Collator collator;
	
	/**
	 * Constructor.
	 * @param locale the locale of the compared messages; if null, messages
	 *            of the same length are considered equal
	 */
	public TextBlockLengthComparator(Locale locale) {
		this.locale = locale;
		if (locale != null) {
			collator = Collator.getInstance(locale);
		}
	}

	@Override
	public int compare(TextBlock tb1, TextBlock tb2) {
		String tb1msg = tb1.getDisplayMessage(locale);
		String tb2msg = tb2.getDisplayMessage(locale);
		// Shorter messages sort first; for example, "Hi" comes before "Hello" no matter how they
		// collate.
		if(tb1msg.length() < tb2msg.length()) {
			return -1;
		}
		else if(tb1msg.length() == tb2msg.length() ) {
			// The collator is only created for a non-null locale, so without one, messages of
			// equal length compare as equal.
			if(collator != null) {
				return collator.compare(tb1msg, tb2msg);
			}
			return 0;
		}
		return 1;
	}
}
