/*
 * Single-method callback that is handed a Throwable to deal with.
 */
package com.pelrelix.ds.gradex.presentation.swing;

public interface CustomPresentationErrorHandler {
	public void handleError(Throwable exception);
}
