package com.pelrelix.ds.gradex.webbrowser;

import com.pelrelix.ds.swing.WebBrowserComponent;

/**
 * Creates the operating system's embedded web browser. No native browser bridge is present in
 * this build, so creation fails and callers fall back to the Swing document viewer.
 */
public final class WebBrowser {
	private WebBrowser() {
	}

	public static WebBrowserComponent createWebBrowser() {
		// Always throws, so no browser component is ever returned.
		throw new UnsupportedOperationException("No native web browser is available");
	}
}
