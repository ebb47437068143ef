package com.pelrelix.ds.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Converts files to URLs.
 */
public final class FileUrlUtilities {
	private FileUrlUtilities() {
	}

	/** The file: URL of the file (a directory's URL ends with '/'); null if it cannot be made. */
	public static URL toURL(File f) {
		try {
			// Going through toURI escapes spaces and similar characters in the path.
			return f.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
