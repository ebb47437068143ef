package com.ixtatia.activeschematic.browser;

/**
 * The messages a schematic page sends to its viewer.
 */
public class MessageRouterHandler {

	/** What the page reports. */
	public enum MessageSubHeader {
		/** The schematic (the SVG) is shown. */
		SVG_VISIBLE
	}
}
