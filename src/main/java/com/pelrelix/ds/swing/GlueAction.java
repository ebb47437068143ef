package com.pelrelix.ds.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A very simple action enables the construction of spacing devices that affect
 * entries within a toolbar. This class provides a very simple implementation
 * delegating all construction features to a toolbar passed as a parameter. This
 * class is not reusable and should be instantiated for each glue instantiation.
 */
public class GlueAction extends SimpleAction {

	private static final long serialVersionUID = 5679426995137376575L;

	public GlueAction() {
	}

	/**
	 * The merge order is stored on the action and later copied to the glue component, so it can be
	 * placed among merged toolbar entries.
	 */
	public GlueAction(int mergeOrder) {
		this.putValue("mergeOrder", new Integer(mergeOrder));
	}

	public void actionPerformed(ActionEvent e) {
		// Glue is only a spacer and can never be invoked.
		throw new UnsupportedOperationException();
	}

	public JComponent getMenuComponent() {
		// Glue has no menu form; callers receive null.
		return null;
	}
	
	public JComponent getToolBarComponent(JToolBar toolBar) {
		Component glue = toolBar.getOrientation() == JToolBar.HORIZONTAL ? 
				Box.createHorizontalGlue() :
				Box.createVerticalGlue();
		Integer merge = (Integer) this.getValue("mergeOrder");
		// Without an explicit order, a value stored under the toolbar's own key is used, so each
		// toolbar can place the glue differently.
		if (merge == null && toolBar instanceof GrToolBar) {
			String toolbarKey = ((GrToolBar) toolBar).getToolBarKey();
			Object o = getValue(toolbarKey);
			if (o instanceof Integer) {
				merge = (Integer) o;
			}
		}
		// Box glue is normally a JComponent; anything else yields null because it cannot carry the
		// merge order property.
		if (glue instanceof JComponent) {
			JComponent jGlue = (JComponent) glue;
			jGlue.putClientProperty("mergeOrder",merge);
			return jGlue;
		} else {
			return null;
		}
	}
}
