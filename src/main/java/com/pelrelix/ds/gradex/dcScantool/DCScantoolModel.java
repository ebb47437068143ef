package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * The settings of a current-values screen (a scan tool or a user's value group): how the values
 * are read, which view shows them first, the plot's range, and what happens to exceptions.
 */
public interface DCScantoolModel extends TacticModel {

	/** How the values are read: repeatedly, once per refresh, or once. */
	enum ScanningStrategy {
		/**
		 * CONTINUOUS_READING gets a play/pause button in the pane, SEQUENCE_READING a refresh
		 * button, and READ_ONCE no scanning button.
		 */
		CONTINUOUS_READING, SEQUENCE_READING, READ_ONCE
	}

	ScanningStrategy getScanningStrategy();

	/** The time between two reads of continuous reading, in ms. */
	int getRepeatTime();

	/** The view shown first: 0 table, 1 bar graph, 2 scope, 3 plot, 4 schematics. */
	int getRuntimeView();

	/**
	 * When false, no title label is created and getHeaderValue is not read.
	 */
	boolean showHeader();

	/** The heading text; null for the default heading. */
	String getHeaderValue();

	/** The time the plot shows, in s. */
	int getXRange();

	/** Whether the plot's values share one y axis. */
	boolean unifiedYAxis();

	/** Whether the exception ends the screen (true) or is only logged (false). */
	boolean propagateException(Exception e);

	/** Tells the listeners of the model (the presenters) about the exception. */
	void fireExceptionEvent(Exception e, String atomIdentifier);
}
