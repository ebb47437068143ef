package com.pelrelix.ds.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

/**
 * Defines a group of ToggleActions that are mutually exclusive. Only one action
 * may be selected at a time.
 * 
 */

public class ToggleActionGroup implements VetoableChangeListener {
	protected Vector<ToggleAction> group = new Vector<ToggleAction>();
	private int selection = -1;

	public ToggleActionGroup(String name) {
	}

	public boolean add(ToggleAction ta) {
		boolean success = group.add(ta);
		if (success)
			ta.addVetoableChangeListener(this);
		return success;
	}

	public boolean remove(ToggleAction ta) {
		// Moving the selection away first keeps a removed action from staying the selection.
		if (selection >= 0 && group.elementAt(selection).equals(ta))
			selectNext();
		int index = group.indexOf(ta);
		boolean success = group.remove(ta);
		if (success)
			ta.removeVetoableChangeListener(this);
		// Later actions move up one place; a removed selection leaves none.
		if (success && index <= selection)
			selection = index == selection ? -1 : selection - 1;
		return success;
	}

	/**
	 * Implements the VetoableChangeListener interface. This method will be
	 * called whenever the selected state of an action in this group
	 * is about to change.
	 */
	public void vetoableChange(PropertyChangeEvent evt)
			throws PropertyVetoException {
		if (!evt.getPropertyName().equals("selected"))
			return;
		// If the action is being selected, deselect all others
		Object src = evt.getSource();
		if (src instanceof ToggleAction) {
			// Selecting one action first deselects the one at the stored index, then stores the
			// source's index; the source's own change then goes ahead.
			if (((Boolean) evt.getNewValue()).booleanValue() && group.indexOf(src) != selection) {
				deselect(); // Deselect all.
				selection = group.indexOf(src);
			}
		}
	}

	public boolean selectNext() {
		int next = nextIndex(selection);
		if (next >= 0)
			return setSelection(next);
		return false;
	}

	/**
	 * A stale index beyond the group size is reset to -1 before use.
	 */
	protected void deselect() {
		if (selection >= group.size())
			selection = -1;
		if (selection >= 0) {
			ToggleAction ta = group.elementAt(selection);
			ta.setSelected(false);
		}
	}

	/**
	 * Searches from after current to the end, then wraps to the start; returns -1 when no other
	 * action is enabled.
	 */
	private int nextIndex(int current) {
		for (int i = current + 1; i < group.size(); i++)
			if (group.elementAt(i).isEnabled())
				return i;
		for (int i = 0; i < current; i++)
			if (group.elementAt(i).isEnabled())
				return i;
		return -1;
	}

	public boolean setSelection(int index) {
		if (index >= 0 && index < group.size()) {
			deselect();
			selection = index;
			group.elementAt(index).setSelected(true);
			return true;
		} else
			return false;
	}

	/**
	 * Only stores the index; no action is selected or deselected.
	 */
	public void setSelectionIndex(int newSelection) {
		selection = newSelection;
	}

	public int getSelectionIndex() {
		return selection;
	}

	public ToggleAction getSelectedItem() {
		if (selection == -1)
			return null;
		else
			return group.elementAt(selection);
	}

	public boolean select(ToggleAction ta) {
		int index = group.indexOf(ta);
		if (index != -1)
			return setSelection(index);
		else
			return false;
	}
}
