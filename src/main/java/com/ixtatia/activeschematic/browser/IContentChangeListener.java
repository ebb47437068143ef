package com.ixtatia.activeschematic.browser;

/**
 * Hears what the page of an ActiveSchematicBrowser reports (e.g. that its schematic is shown).
 */
public interface IContentChangeListener {

	/**
	 * Called with SVG_VISIBLE on each page change of the browser, on the thread that fires the
	 * pane's property change.
	 */
	void browserContentChange(MessageRouterHandler.MessageSubHeader e);
}
