package com.pelrelix.ds.gradex.authoring;

/**
 * Helpers for showing the values of a signal display.
 */
public final class DCValueDisplayHelper {

	private DCValueDisplayHelper() {
	}

	/**
	 * The text as an identifier: letters, digits and '_' stay, any other character becomes '_'; null
	 * gives "".
	 */
	public static String stringToID(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder id = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// isLetterOrDigit accepts any Unicode letter, and the length never changes, e.g. "a
			// b-c" gives "a_b_c".
			id.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		}
		return id.toString();
	}
}
