/*
 * Toggle button for a SimpleAction on a toolbar; its constructor only delegates to
 * AbstractGrActionToggleButton.
 */
package com.pelrelix.ds.swing;

import javax.swing.JToolBar;

public class GrSimpleActionToggleButton extends AbstractGrActionToggleButton {

	private static final long serialVersionUID = -8253261053830462166L;

	public GrSimpleActionToggleButton(SimpleAction action, JToolBar toolBar) {
		super(action, toolBar);
	}
}
