package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.JProgressBar;

/**
 * Abstract class for a GRADE X progress bar component. This class has to be inherited if a new
 * Progress bar should be used as the standard progress bar.
 */
public abstract class BrowserProgressBar extends JProgressBar {
	/**
	 * Empty on purpose. Subclasses supply the look of the standard progress bar.
	 */
	private static final long serialVersionUID = 7424344573150424090L;

	public BrowserProgressBar() {
		super();
	}

	public BrowserProgressBar(int newOrientation) {
		super(newOrientation);
	}

	public BrowserProgressBar(int min, int max) {
		super(min, max);
	}

	public BrowserProgressBar(int newOrientation, int min, int max) {
		super(newOrientation, min, max);
	}
}
