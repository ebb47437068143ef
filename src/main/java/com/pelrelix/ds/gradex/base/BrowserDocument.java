package com.pelrelix.ds.gradex.base;

import java.net.URL;

/**
 * A model that is a document shown by URL.
 */
public interface BrowserDocument {
	/**
	 * The URL of the document to show for this model.
	 */
	URL getDocumentUrl();
}
