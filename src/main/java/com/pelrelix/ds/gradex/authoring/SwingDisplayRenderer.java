package com.pelrelix.ds.gradex.authoring;

import javax.swing.JComponent;

/**
 * How an observer item's signal is drawn (a bar graph, a row of a digital table): the component, and
 * the newest signal data handed to it.
 */
public interface SwingDisplayRenderer {

	/** Shows the signal data (called on the event thread). */
	void setValue(SignalData signal);

	/** The component that shows the signal. */
	JComponent getDisplay();
}
