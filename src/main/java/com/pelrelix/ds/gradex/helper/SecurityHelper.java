package com.pelrelix.ds.gradex.helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Reads the protected data files (parameter file, multiplexer lock list).
 */
public interface SecurityHelper {

    /** The properties of the file. */
    HashMap<Object, Object> decryptPropertyFileToHashMap(File file) throws FileNotFoundException;

    /** True if the multiplexer id is on the lock list file. */
    boolean isMultiplexerOnLockList(String id, File lockList);
}
