package com.pelrelix.ds.gradex.value;

import java.io.File;

/**
 * A value of type File (a file or directory).
 */
public interface FileValue extends Value {

	/**
	 * May be a file or a directory; nothing here requires that it exists.
	 */
	File getFileValue();
}
