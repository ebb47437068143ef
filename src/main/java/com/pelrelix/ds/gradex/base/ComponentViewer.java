/*
 * Extends Viewer with optional HTML output: a caller checks hasHtmlPresentation for an action
 * before asking getHtmlString for the markup of that action.
 */
package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.base.customizers.Viewer;

import java.net.URL;

public interface ComponentViewer extends Viewer {
	String KEY_BROWSER_ID = "browserId";
	boolean hasHtmlPresentation(String action);
	String getHtmlString(final Session session,
	                     final String action,
	                     final URL updatePageUrl);
}
