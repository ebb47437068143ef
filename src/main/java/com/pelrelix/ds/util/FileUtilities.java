package com.pelrelix.ds.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtilities {
	private FileUtilities() {
	}

	/** The plain files in a directory (not its subdirectories); empty when it is missing. */
	public static File[] getFiles(File dir) {
		// listFiles gives null for a missing directory or an I/O error, and both become an empty
		// array.
		File[] files = dir == null ? null : dir.listFiles(File::isFile);
		return files == null ? new File[0] : files;
	}
}
