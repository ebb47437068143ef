package com.pelrelix.ds.swing;

import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

/**
 * Action that keeps a selected state and pushes it, with enabled state, text, icon and
 * description, to every button it created.
 */
public abstract class ToggleAction extends AbstractAction implements
		ChangeListener, PropertyChangeListener {

	private static final long serialVersionUID = 8901188502669246768L;
	protected boolean selected = false;
	protected Vector widgets = null; // This is a list of attached widgets.

	public ToggleAction() {
	}

	public JToggleButton getToolBarButton() {
		return (JToggleButton) customizeButton(new JToggleButton());
	}

	public JCheckBoxMenuItem getMenuItem() {
		return (JCheckBoxMenuItem) customizeButton(new JCheckBoxMenuItem());
	}

	/**
	 * The action listens to each button and holds it only through a weak reference, so dropped
	 * buttons can be garbage collected.
	 */
	private AbstractButton customizeButton(AbstractButton btn) {

		btn.setText(getText());
		btn.setIcon(getIcon());
		btn.setToolTipText(getDescription());
		addToWidgetList(btn);
		btn.setSelected(selected);
		btn.setEnabled(enabled);
		// Keep this action in sync with the button's state.
		btn.addPropertyChangeListener(this);

		return btn;
	}

	// This is called when the button setting has changed. (Done by the user
	// interface.)
	// The property change is sent to the buttons by the firePropertyChange
	// method.
	public void setSelected(boolean newSelectedState) {
		boolean oldState = selected;
		try {
			vetoableChangeListeners.fireVetoableChange("selected", Boolean.valueOf(
					oldState), Boolean.valueOf(newSelectedState));
		} catch (PropertyVetoException e) {
			// State not changed.
			return;
		}

		// Not vetoed; store the new state.
		this.selected = newSelectedState;
		// Buttons are updated before selected() or deSelected() runs.
		firePropertyChange("selected", oldState, newSelectedState);
		if (this.selected) {
			selected();
		} else {
			deSelected();
		}

	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
	}

	public Icon getIcon() {
		return (Icon) getValue(SMALL_ICON);
	}

	public void setText(String text) {
		putValue(NAME, text);
	}

	public String getText() {
		return (String) getValue(NAME);
	}

	public void setDescription(String description) {
		putValue(SHORT_DESCRIPTION, description);
	}

	public String getDescription() {
		return (String) getValue(SHORT_DESCRIPTION);
	}

	// Notes : AbstractAction has a method addPropertyChangeListener(Listener)
	// that records
	// listeners.

	// This list contains a list of weak references to the GUI widgets that have
	// been allocated.
	// This list is our substitute for addPropertyChangeListener() in a
	// sense. The propertyChange
	// event of each of the widgets sends a propertyChange event to the
	// AbstractAction object,
	// thus updating the properties of the AbstractAction (i.e. the enabled
	// state) which, in turn,
	// is responsible for updating the GUI widgets for this Action.

	private void addToWidgetList(JComponent c) {
		if (widgets == null)
			widgets = new Vector();
		// Weak references let widgets be collected; cleared entries are dropped in
		// firePropertyChange.
		widgets.add(new WeakReference(c));
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Called when a property of an attached widget changes.
		// We will update the local state to reflect the change.
		ApplicationLogger.getLogger(getClass()).debug(
				new StringBuilder().append("propertyChange : ").append(
						e.getPropertyName()).append(" from ").append(
						e.getOldValue()).append(" to ")
						.append(e.getNewValue()).toString());

		// Only differing values cause a change, which stops the button-to-action update from
		// echoing forever.
		if (e.getPropertyName().equals("enabled")) {
			if (((Boolean) e.getNewValue()).booleanValue() != enabled) {
				// Toggle the enabled state.
				setEnabled(!enabled);
			}
		} else if (e.getPropertyName().equals("selected")) {
			// We got a message because a construction widget state changed
			if (((Boolean) e.getNewValue()).booleanValue() != selected) {
				// Toggle the selected state.
				setSelected(!selected);
			}
		}
	}

	// Override an internal call to fire a property change event. The
	// event is used to update all of the dependent GUI widgets.
	// What we want to do is send a messages to the widgets
	// to toggle their state - we don't care what their
	// state was previously.

	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {

		if (widgets == null)
			return;

		Iterator iter = widgets.iterator();
		while (iter.hasNext()) {
			WeakReference ref = (WeakReference) iter.next();
			AbstractButton button = ((AbstractButton) ref.get());
			// Dead references are dropped here while iterating.
			if (button == null) {
				iter.remove();
			} else {
				// We have a valid button object at this point. It does not
				// matter what type of button it is, since it will have a
				// setSelected and setEnabled method.
				if (propertyName.equals("selected")) {
					// Toggle the selection state
					button.setSelected(this.selected);
				} else if (propertyName.equals("enabled")) {
					// Toggle the enabled state - get the updated state.
					button.setEnabled(this.enabled);
				} else if (propertyName.equals(NAME)) {
					button.setText(getText());
				} else if (propertyName.equals(SMALL_ICON)) {
					button.setIcon(getIcon());
				} else if (propertyName.equals(SHORT_DESCRIPTION)) {
					button.setToolTipText(getDescription());
				}
			}
		}
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void actionPerformed(ActionEvent e) {

	}

	public abstract void selected();

	public abstract void deSelected();

	// Additional property change listeners.
	private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(
			this);

	@Override
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener) {
		super.removePropertyChangeListener(listener);
		propertyChangeListeners.removePropertyChangeListener(listener);
	}

	@Override
	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener) {
		super.addPropertyChangeListener(listener);
		propertyChangeListeners.addPropertyChangeListener(listener);
	}

	// Support vetoable objects
	private transient VetoableChangeSupport vetoableChangeListeners = new VetoableChangeSupport(
			this);

	/**
	 * Remove a vetoable change listener.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public synchronized void removeVetoableChangeListener(
			VetoableChangeListener listener) {
		vetoableChangeListeners.removeVetoableChangeListener(listener);
	}

	/**
	 * Add a vetoable change listener.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public synchronized void addVetoableChangeListener(
			VetoableChangeListener listener) {
		vetoableChangeListeners.addVetoableChangeListener(listener);
	}
}
