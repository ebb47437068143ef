package com.pelrelix.ds.gradex.plottool;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

/**
 * Settings of the plot of current values.
 */
public final class PlotToolSupport {

	/**
	 * Holds only static settings and is not instantiated.
	 */
	private PlotToolSupport() {
	}

	/** The most values the plot shows at once: one per colour of the plot palette. */
	public static int getMaxCvDisplayCount() {
		return SwingDeliveryUIIndia.getPlotToolColors().length;
	}
}
