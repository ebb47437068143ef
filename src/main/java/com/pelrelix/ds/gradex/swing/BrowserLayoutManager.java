package com.pelrelix.ds.gradex.swing;

import java.awt.BorderLayout;

/**
 * The layout of a property view in the browser: the value fills the view.
 */
public class BrowserLayoutManager extends BorderLayout {
	/**
	 * Fixed version id, since BorderLayout is Serializable and this subclass adds no state.
	 */
	private static final long serialVersionUID = 1L;
}
