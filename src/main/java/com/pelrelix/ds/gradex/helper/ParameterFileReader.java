package com.pelrelix.ds.gradex.helper;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class ParameterFileReader extends AbstractFileReader {

	private static final String PROP_DATA_VERSION = "dataVersion";
	private HashMap<Object, Object> paraProperties;
	
	public ParameterFileReader(Session session) {
		super(session, new File(getDataConfigDir(), "parameters.properties") );
	}
	

	/**
	 * Fetches the data version from the parameter file.<br>
	 * <br>
	 * 
	 * @return String containing the data version, <br>
	 * 			NULL if property not found in file.
	 * @throws FileNotFoundException
	 */
	public String getDataVersion() throws FileNotFoundException {
		// Decrypted once on first use and cached, so later edits to the file are not picked up by
		// this instance.
		if( paraProperties == null ) {
			paraProperties = getSecHelper().decryptPropertyFileToHashMap(getFile());
		}
		Object value = paraProperties.get(PROP_DATA_VERSION);
		// A missing key is logged and reported as null rather than failing.
		if( value == null) {
			ApplicationLogger.getLogger(getClass()).warn("XENTRY.IFMCORE.0106", "property " + PROP_DATA_VERSION +  " not found");
			return null;
		} else {
			return value.toString();
		}
	}

}
