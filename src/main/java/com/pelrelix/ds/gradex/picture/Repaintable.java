package com.pelrelix.ds.gradex.picture;

/**
 * Something that tells listeners which areas to paint again.
 */
public interface Repaintable {

	/**
	 * Registers a listener that is told which areas to paint again.
	 */
	void addRepaintListener(RepaintListener listener);

	void removeRepaintListener(RepaintListener listener);
}
