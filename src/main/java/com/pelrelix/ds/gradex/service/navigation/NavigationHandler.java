/*
 * Declares a navigation service with one call to navigate to a URL, given an int open option and
 * an abort listener, and one to show context help.
 */
package com.pelrelix.ds.gradex.service.navigation;

import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.service.help.ContextHelp;

import java.net.URL;

/**
 * A Interface for Service NavigationHandler.
 */
public interface NavigationHandler {
	/**
	 * Named int values, apparently meant for the openOption argument of navigate.
	 */
	public static final int OPTION_NONE = 0;

	public static final int OPTION_PREFERRED = 1;

	public void navigate(URL url, int openOption, AbortListener abortListener);

	boolean showHelp(ContextHelp contextHelp);
}
