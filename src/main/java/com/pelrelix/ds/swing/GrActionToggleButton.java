package com.pelrelix.ds.swing;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * A toolbar toggle button that keeps its selection state in sync with an
 * {@link AbstractToggleAction}.
 */
public class GrActionToggleButton extends AbstractGrActionToggleButton implements ItemListener {

	public GrActionToggleButton(AbstractToggleAction action, JToolBar toolBar) {
		super(action,toolBar);
		// The initial state is set before the item listener is added, so creating the button never
		// calls back into the action.
		super.setSelected(action.isSelected());
		addItemListener(this);
	}

	public void itemStateChanged(ItemEvent e) {
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		AbstractToggleAction at = (AbstractToggleAction) getAction();
		// The action may refuse the change when not editable; the button is then put back to the
		// action's state, which keeps the two in sync.
		at.setSelected(selected);
		if (at.isSelected() != isSelected()) {
			setSelected(at.isSelected());
		}
	}

	private static final long serialVersionUID = 2707424252448132705L;

	protected void processFocusEvent(FocusEvent e) {
		boolean lost = e.getID() == FocusEvent.FOCUS_LOST;
		// The model is disabled only while focus loss is handled and then restored, so the base
		// handling does not treat it as an enabled button.
		boolean enabled = model.isEnabled();
		if (lost) {
			model.setEnabled(false);
		}
		super.processFocusEvent(e);
		if (lost) {
			model.setEnabled(enabled);
		}
	}	

	/**
	 * Supplies our own property change listener so that the icon of the
	 * toolbar's icon kind is applied.
	 */
	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		return new GrTogglePropertyChangeListener(this,a,iconKind);
	}	
}
