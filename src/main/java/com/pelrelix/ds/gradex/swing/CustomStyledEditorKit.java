package com.pelrelix.ds.gradex.swing;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML kit whose style sheet is per instance, so added rules do not change the style sheet shared
 * by all HTMLEditorKits.
 */
public class CustomStyledEditorKit extends HTMLEditorKit {

	private static final long serialVersionUID = 2565642291703311296L;

	private StyleSheet styleSheet = null;

	public CustomStyledEditorKit() {
		super();
	}

	/**
	 * Fetches the set of styles to be used to render the various HTML elements.
	 * On first use a new style sheet is created that resolves through the
	 * default style sheet of the superclass.
	 */
	public StyleSheet getStyleSheet() {

		if (styleSheet != null) {
			return styleSheet;
		}

		styleSheet = new StyleSheet();
		// Chaining the default sheet keeps the standard HTML rendering beneath any local rules.
		styleSheet.addStyleSheet(super.getStyleSheet());

		return styleSheet;
	}

	/**
	 * Sets the set of styles to be used to render the various HTML elements.
	 */
	public void setStyleSheet(StyleSheet styleSheet) {
		// A null value makes the next getStyleSheet call build a fresh chained sheet.
		this.styleSheet = styleSheet;
	}

}
