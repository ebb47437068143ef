/*
 * Groups Swing actions and buttons so they can be switched on or off together, and dispatches to
 * two kinds of listener. A button press reaches the inner Listener, which fires only the one-shot
 * listeners. Calling actionPerformed directly first disables every registered action and button,
 * then fires the one-shot listeners, then the permanent ones. One-shot listeners are cleared as
 * they fire, so each must be added again to run again.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * An action that may be associated with both Actions and buttons.
 * Pushing any button calls the one-shot listeners once.
 */
public class RtAction {

	protected Listener actionListener = new Listener();

	protected Vector actions;
	protected Vector buttons;
	protected Vector actionListeners = new Vector();
	protected Vector oneShotListeners = new Vector();

	public RtAction() {
	}

	public void add(Action action) {
		if (actions == null) {
			actions = new Vector();
		}
		// A newly added action starts disabled and stays so until setEnabled(true) is called.
		action.setEnabled(false);
		actions.add(action);
	}

	public void remove(Action action) {
		actions.remove(action);
	}

	public void add(AbstractButton button) {
		if (buttons == null) {
			buttons = new Vector();
		}
		// Buttons also start disabled until setEnabled(true).
		button.setEnabled(false);
		buttons.add(button);

		// Every button shares the one inner listener, so a press fires the one-shot listeners but
		// not the permanent actionListeners.
		button.addActionListener(actionListener);
	}

	public void remove(AbstractButton button) {
		button.removeActionListener(actionListener);
		buttons.remove(button);
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	/**
	 * Enables or disables all registered actions and buttons
	 */
	public void setEnabled(boolean truth) {
		if (actions != null) {
			Iterator i = actions.iterator();
			while (i.hasNext()) {
				Action action = (Action) i.next();
				action.setEnabled(truth);
			}
		}
		if (buttons != null) {
			Iterator i2 = buttons.iterator();
			while (i2.hasNext()) {
				AbstractButton button = (AbstractButton) i2.next();
				button.setEnabled(truth);
			}
		}
	}

	/**
	 * Add a listener which will be called once
	 */
	public synchronized void addOneShotListener(ActionListener listener) {
		oneShotListeners.add(listener);
	}

	/**
	 * Disable components and call listeners
	 */
	public void actionPerformed(ActionEvent event) {
		// Controls are already off when the listeners run, so a listener may turn them back on.
		setEnabled(false);
		fireOneShotActionListeners(event);
		fireActionListeners(event);
	}

	protected void fireOneShotActionListeners(ActionEvent event) {
		Vector clonedListeners;
		synchronized (this) {
			// Copying and clearing under the lock means each one-shot listener fires at most once
			// even for concurrent events; a listener added during dispatch waits for the next
			// event.
			clonedListeners = (Vector) oneShotListeners.clone();
			oneShotListeners.clear();
		}

		Iterator i = clonedListeners.iterator();
		while (i.hasNext()) {
			ActionListener listener = (ActionListener) i.next();
			listener.actionPerformed(event);
		}

	}

	protected void fireActionListeners(ActionEvent event) {
		Iterator i = actionListeners.iterator();
		while (i.hasNext()) {
			ActionListener listener = (ActionListener) i.next();
			listener.actionPerformed(event);
		}
	}

	class Listener implements ActionListener {
		/**
		 * Fire one shot listeners
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			fireOneShotActionListeners(event);
		}
	}
}
