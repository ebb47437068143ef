package com.pelrelix.ds.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Shows a page in the system's web browser.
 */
public final class HtmlBrowser {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(HtmlBrowser.class);

	private HtmlBrowser() {
	}

	/**
	 * Opens the URL in the system browser; returns false when there is none or it failed.
	 * 
	 * @param newWindow ignored; the system browser decides
	 */
	public static boolean viewHtml(String url, boolean newWindow) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				// Only spaces are encoded. Any other character a URI forbids makes the constructor
				// throw, which is logged and returns false.
				Desktop.getDesktop().browse(new URI(url.replace(" ", "%20")));
				return true;
			}
		} catch (Exception e) {
			LOGGER.warn("Cannot show " + url, e);
		}
		return false;
	}
}
