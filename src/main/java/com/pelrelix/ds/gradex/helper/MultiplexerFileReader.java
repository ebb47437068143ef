package com.pelrelix.ds.gradex.helper;

import com.pelrelix.ds.gradex.base.Session;

import java.io.File;

public class MultiplexerFileReader extends AbstractFileReader {

	
	/**
	 * Constructor <br>
	 * 
	 * @param session
	 *            a Session Object.
	 */
	public MultiplexerFileReader(Session session) {
		// The list file name is fixed; only its directory comes from configuration.
		super(session, new File(getLockListDir(), "cal.sli"));
	}

	
	/**
	 * Search for the given MplxId in the cal.sli file. <br>
	 * Returns true when found. <br>
	 * 
	 * @param id
	 *            the multiplexer id
	 * @return true when contained, false otherwise.
	 */
	public boolean isMultiplexerOnList(String id) {
		// Lookup and decoding are done by the security helper; this class only supplies the file.
		return getSecHelper().isMultiplexerOnLockList(id, getFile());
	}


}
