package com.pelrelix.ds.gradex.service.navigation;

import java.net.URL;

/**
 * This interface is used to define single URL main view access.
 *
 */
public interface MainView {
	/**
	 * The URL of the single main view to display.
	 */
	public void setMainView(URL url);
}
