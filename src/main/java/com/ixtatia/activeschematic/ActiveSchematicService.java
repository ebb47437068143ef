package com.ixtatia.activeschematic;

import com.ixtatia.activeschematic.viewer.ActiveSchematicViewerLink;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Session service of the active schematics: gives the SVG source of a linked schematic page.
 */
public class ActiveSchematicService {

	/** The SVG text of the linked page; null if there is no link or the page cannot be read. */
	public String getRawSvg(ActiveSchematicViewerLink link) {
		// A null link and a link without an address give null, just as a failed read does, so
		// callers cannot tell these apart.
		if (link == null || link.getNavigationTarget() == null) {
			return null;
		}
		// A malformed address throws MalformedURLException, which is an IOException, so it is also
		// only logged.
		try (InputStream in = new URL(link.getNavigationTarget()).openStream()) {
			// Decoded as UTF-8 whatever charset the source declares.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			ApplicationLogger.getLogger(ActiveSchematicService.class).warn("Cannot read " + link.getNavigationTarget(), e);
			return null;
		}
	}
}
