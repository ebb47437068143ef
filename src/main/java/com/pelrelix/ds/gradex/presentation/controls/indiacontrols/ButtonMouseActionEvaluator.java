package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Decides whether a mouse event on a button is a click that fires the button, so that the button
 * may ignore further clicks for a while: a left-button click inside an enabled button (the click
 * comes after the release; a delay started on the release would drop it from the click's listeners).
 */
public class ButtonMouseActionEvaluator {

	public boolean evaluate(MouseEvent e) {
		if (e.getID() != MouseEvent.MOUSE_CLICKED || !SwingUtilities.isLeftMouseButton(e)) {
			return false;
		}
		Object source = e.getSource();
		// Sources that are not buttons skip the enabled check.
		if (source instanceof AbstractButton && !((AbstractButton) source).isEnabled()) {
			return false;
		}
		// The event point is relative to the source, so a press dragged off the button and
		// released outside fails; a source that is not a Component counts as inside.
		return !(source instanceof Component) || ((Component) source).contains(e.getPoint());
	}
}
