/*
 * Provides startup helpers for a Swing client: two JRE version checks and a look-and-feel setup.
 * The version checks pass their arguments, result and exceptions straight through to JreUtilities.
 * setSystemLookAndFeel reads the "classiclaf" property through PropertyManager, sets the
 * swing.noxp system property when that value is "yes", and then installs the platform look and
 * feel. A failure to install it is logged, not thrown. The only shared state is a logger, created
 * on first use by getLogger.
 */
package com.pelrelix.ds.gradex;

import com.pelrelix.ds.JreUtilities;
import com.pelrelix.ds.exception.SystemConfigurationException;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;

import javax.swing.UIManager;

public class MainUtilities {
	/**
	 * Repeats the JreUtilities bounds so callers in this package can read them from here.
	 */
	public final static String JRE_MIN_VERSION				= JreUtilities.JRE_MIN_VERSION;
	public final static String JRE_MAX_VERSION				= JreUtilities.JRE_MAX_VERSION;
	public final static String JRE_MAX_VERSION_PROPERTY_NAME= "jreMaxVersion";
	
	/**
	 * Stays null until the first log call goes through getLogger.
	 */
	private static ApplicationLogger logger					= null;
	/**
	 * This property is read through PropertyManager, not from the system properties.
	 */
	private static String FORCE_LAF_PROPERTY_NAME			= "classiclaf";	//$NON-NLS-1$
	/**
	 * This system property is set to "true" only in classic mode, before setLookAndFeel runs.
	 */
	private static String NOXP_PROPERTY_NAME 				= "swing.noxp";    //$NON-NLS-1$
	
	/**
	 * The private constructor stops instances; every member is static.
	 */
	private MainUtilities() {	
	}
	
    /**
     * The result and any SystemConfigurationException come unchanged from JreUtilities.
     */
    public static boolean checkJreVersion(String jreMinVersion, String jreMaxVersion) throws SystemConfigurationException{
    	return JreUtilities.checkJreVersion(jreMinVersion, jreMaxVersion);
    }
    
    /**
     * Uses the bounds that JreUtilities itself defines, instead of bounds given by the caller.
     */
    public static boolean checkJreVersion() throws SystemConfigurationException{
    	return JreUtilities.checkJreVersion();
    }
    
    public static void setSystemLookAndFeel(){
    	//Check for force-classic property
    	String forceClassic = PropertyManager.getProperty(FORCE_LAF_PROPERTY_NAME);
    	// Checking for null first keeps the equals call from failing when the property is not set.
    	if (forceClassic != null){
    		// The match is exact and case sensitive, so "Yes" or "true" leaves the classic look
    		// and feel off.
    		if (forceClassic.equals("yes")){
    			//Use the 'Classic Windows Look and feel
    			System.setProperty(NOXP_PROPERTY_NAME, "true");
    			getLogger().info("GRADEX.SWGDLYBASE.0064", "Forcing use of Windows Classic look and feel");
    		}
    	}
        // Setting look and feel to "system"
        String laf = UIManager.getSystemLookAndFeelClassName();
        // Any exception from setLookAndFeel is caught and logged, so startup goes on whether or
        // not the look and feel was applied.
        try {
        	UIManager.setLookAndFeel(laf);            
        }catch(Exception exc){
        		getLogger().error("GRADEX.SWGDLYBASE.0065", "MainUtilities> Cannot set look and feel", exc);
        }
    }
    
	/**
	 * Creates the logger on the first call and returns the same instance on later calls.
	 */
	private static ApplicationLogger getLogger(){
    	if (logger == null){
    		logger = ApplicationLogger.getLogger(MainUtilities.class);
    	}
    	return logger;
    }    
}
