package com.pelrelix.ds.swing;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Represents an action that represents a selectable state. Actions of this kind
 * are represented by various controls as toggle buttons, check boxes, toggle
 * menus, etc.
 * 
 * @see AbstractButton
 */
public abstract class AbstractToggleAction extends SimpleAction {

	public AbstractToggleAction() {
		super();
	}

	public AbstractToggleAction(String name) {
		super(name);
	}

	public AbstractToggleAction(String name, boolean selected) {
		super(name);
		this.selected = selected;
	}

	public AbstractToggleAction(String name, Icon icon) {
		super(name, icon);
	}

	public AbstractToggleAction(String name, Icon icon, boolean selected) {
		super(name, icon);
		this.selected = selected;
	}

	/**
	 * Invoked by an {@link AbstractButton} instance when the corresponding
	 * 'button' is operated by the user (clicked, selected, etc.)
	 */
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Only the check box menu item updates the state here; toolbar toggle buttons sync through
		// their item listener instead.
		if (source instanceof MyCheckBoxMenuItem) {
			// methods of abstract button
			AbstractButton b = (AbstractButton)e.getSource();
			setSelected(b.isSelected());
		}
	}
	
	private boolean editable = true;
	
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public JComponent getMenuComponent() {
		return new MyCheckBoxMenuItem(this);
	}

	/**
	 * Provides a suitable toggle button to represent the action on a tool bar.
	 * 
	 * @param toolbar
	 *            specifies the toolbar this component will be contained in.
	 */
	public JComponent getToolBarComponent(JToolBar toolbar) {
		return new GrActionToggleButton(this, toolbar);
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Called after the selection state of this action has changed.
	 * 
	 * @param selected
	 *            the new selection state
	 */
	public abstract void stateChanged(boolean selected);

	/**
	 * Allows an objects that handle invocation for this action, to set the
	 * selected state.
	 * 
	 */
	public void setSelected(boolean selected) {
		// Setting the same value, or any value while not editable, does nothing and fires no
		// event.
		if (selected != this.selected && isEditable()) {
			this.selected = selected;
			// The old value is always the negation of the new, because only real changes reach
			// this point.
			firePropertyChange(PROPERTY_SELECTED,!selected,selected);
			// Listeners see the property change before the subclass hook runs.
			stateChanged(this.selected);
		}
	}

	/**
	 * The current selection state of this action.
	 */	
	protected volatile boolean selected = false; 
	
	public final static String PROPERTY_ENABLED = "enabled";
	public final static String PROPERTY_SELECTED = "selected";
	
	/**
	 * Check box menu item that starts in the action's state and uses the toggle-aware property
	 * listener with icon kind 1.
	 */
	private static class MyCheckBoxMenuItem extends JCheckBoxMenuItem  {
		MyCheckBoxMenuItem(AbstractToggleAction action) {
			super(action);
			setAccelerator((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
			action.copyClientProperties(this);
			// super.setSelected changes only the item's own model; the action is not told, so
			// building a menu item never triggers stateChanged.
			super.setSelected(action.isSelected());
		}

		protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
			return new GrTogglePropertyChangeListener(this,a,1);
		}
		
		private static final long serialVersionUID = -1052698447090539742L;
	}

	private static final long serialVersionUID = 9054641278784523726L;
}
