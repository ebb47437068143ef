package com.pelrelix.ds.gradex.beans;

import java.util.Collection;

/**
 * A custom editor that offers actions (shown as buttons or a menu) beside the value.
 */
public interface CustomEditorActions {

	/**
	 * Raw Collection: this interface does not fix the element type.
	 */
	Collection getActions();

	void hideActions();
}
