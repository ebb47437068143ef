package com.pelrelix.ds.gradex.picture;

import java.util.EventListener;

/**
 * Told when an area of a picture must be painted again.
 */
public interface RepaintListener extends EventListener {
	/**
	 * Called with the area to paint again. A null area means the whole picture.
	 */
	void repaintArea(RepaintEvent event);
}
