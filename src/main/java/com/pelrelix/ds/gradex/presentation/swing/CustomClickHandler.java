/*
 * Contract for supplying a hyperlink description and handling clicks, returning a boolean.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.PresenterListener;

public interface CustomClickHandler {
	public String getHyperlinkDescription();
	public boolean handleClick( 	PresenterListener listener, PresenterContext context );
}
