/*
 * Action that only yields separators: a JSeparator for menus and a toolbar separator for toolbars,
 * each given the action's client properties such as menu and mergeOrder; performing it throws.
 */
package com.pelrelix.ds.swing;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Generates a separator for menus, a blank area for toolbars.
 * 
 */
public class SeparatorAction extends SimpleAction {

	private static final long serialVersionUID = 4910367399872443404L;

	public SeparatorAction() {
		super();
	}

	public SeparatorAction(int mergeOrder) {
		super();
		// Read back by copyClientProperties, which puts it on each separator created.
		putValue("mergeOrder", new Integer(mergeOrder));
	}

	public SeparatorAction(MenuDescriptor m, int mergeOrder) {
		this(mergeOrder);
		putValue("menu", m);
	}

	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException();
	}

	public JComponent getMenuComponent() {
		JComponent item = new JSeparator();
		copyClientProperties(item);
		return item;
	}

	private static class MySeparator extends JToolBar.Separator {

		private static final long serialVersionUID = -2592792609066013572L;

		MySeparator(JToolBar tb) {
			// JToolBar orientations are 0 for horizontal and 1 for vertical, so |o-1| swaps them:
			// a horizontal bar gets a vertical separator.
			int x = Math.abs(tb.getOrientation() - 1);
			setOrientation(x);
		}
	}

	public JComponent getToolBarComponent(JToolBar tb) {
		JComponent item = new MySeparator(tb);
		copyClientProperties(item);
		return item;
	}
}
