package com.pelrelix.ds.gradex.printing;

import java.awt.Component;

/**
 * A viewer whose content can be printed as SVG.
 */
public interface SvgPrintable {

	/** What getSvgSource gives: the SVG text itself or its address. */
	enum SourceType {
		STRING, URL
	}

	/**
	 * Holds either the SVG text or its address, as getSourceType tells.
	 */
	String getSvgSource();

	SourceType getSourceType();

	boolean isReadyToPrint();

	Component getViewerComponent();
}
