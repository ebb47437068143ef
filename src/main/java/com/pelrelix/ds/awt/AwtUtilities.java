package com.pelrelix.ds.awt;

import java.awt.Font;

/**
 * Small AWT helpers.
 */
public final class AwtUtilities {
	private AwtUtilities() {
	}

	/**
	 * The font in the form Font.decode reads back: "name-STYLE-size".
	 */
	public static String fontToString(Font f) {
		if (f == null) {
			return null;
		}
		String style;
		// Both styles are tested first; otherwise the BOLD branch would match a bold italic font
		// and drop the italic.
		if (f.isBold() && f.isItalic()) {
			style = "BOLDITALIC";
		} else if (f.isBold()) {
			style = "BOLD";
		} else if (f.isItalic()) {
			style = "ITALIC";
		} else {
			style = "PLAIN";
		}
		return f.getName() + "-" + style + "-" + f.getSize();
	}
}
