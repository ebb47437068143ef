package com.pelrelix.ds.gradex.swing;

import java.awt.Color;

/**
 * Colours the authoring views mark things with.
 */
public final class GradexUI {
	/** Handles of the caret. */
	public static final Color caretColour = Color.magenta;
	/** A highlighted object. */
	public static final Color highlightColour = Color.orange;
	/** An object with errors. */
	public static final Color errorColour = Color.red;
	/** Handles of a selected object. */
	public static final Color selectionColour = Color.blue;
	/** Handles of a selected object that cannot be changed. */
	public static final Color readOnlySelectionColour = Color.gray;

	private GradexUI() {
	}

	/** The colour of the selection handles of the object: grey when it is read only. */
	public static Color getSelectionColour(Object object) {
		// Read-only objects get grey handles, so they show as selected but unchangeable.
		// Everything else gets blue.
		return com.pelrelix.ds.gradex.base.Base.isReadOnly(object) ? readOnlySelectionColour : selectionColour;
	}
}
