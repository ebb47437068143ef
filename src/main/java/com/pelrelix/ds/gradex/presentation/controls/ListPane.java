package com.pelrelix.ds.gradex.presentation.controls;

/**
 * ListPane contains a list of objects, for example files.
 */
public abstract class ListPane extends BrowserToolBar {
	private static final long serialVersionUID = 395373326458393021L;

	/**
	 * Subclasses supply the list content; orientation passes through to the toolbar.
	 */
	public ListPane() {
		super();
	}

	public ListPane(int orientation) {
		super(orientation);
	}
}
