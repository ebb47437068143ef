package com.pelrelix.ds.gradex.svg.events;

/**
 * Told when a picture (SVG document) was loaded, or failed to load.
 */
public interface SvgDocumentReadyListener
{
	/**
	 * false when the picture failed to load, true when it is ready.
	 */
	void svgDocumentReady(boolean success);
}
