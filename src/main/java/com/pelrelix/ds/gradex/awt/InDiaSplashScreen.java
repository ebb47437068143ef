/*
 * Builds the splash screen's data-version text from a resource string (looked up by CLSID and
 * RES_DATA_VERSION) followed by the InDiaDataVersion property, with "---" given as its default,
 * and passes it to SplashScreen.setDataVersion.
 */
package com.pelrelix.ds.gradex.awt;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.awt.SplashScreen;
import com.pelrelix.ds.properties.PropertyManager;

public class InDiaSplashScreen extends SplashScreen {
	private static final int CLSID = 0x110B; //4363 dezimal
	
	private static final int RES_DATA_VERSION = 0x01;

	public static void updateVersion(){
		String dataversion = createDataVersionString();
		SplashScreen.setDataVersion(dataversion);

	}

	protected static String createDataVersionString(){
		return Res.get(CLSID, RES_DATA_VERSION) + getDataVersion() ;
	}

	private static String getDataVersion(){
		return PropertyManager.getProperty("InDiaDataVersion","---");
	}
	
}
