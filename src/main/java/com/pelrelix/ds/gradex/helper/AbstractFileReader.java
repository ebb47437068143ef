package com.pelrelix.ds.gradex.helper;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.security.SecurityUtils;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.File;

/**
 * Base for readers of one fixed file; the session argument is accepted but not kept.
 */
public abstract class AbstractFileReader {
    
    private File file;
    /**
     * Each reader builds its own 256-bit helper, which subclasses use to decrypt or check the
     * file.
     */
    private SecurityHelper secHelper = SecurityHelperFactory.getHelper(SecurityUtils.EncryptionMode.MODE_256);
 
    public AbstractFileReader(Session session, File file) {
        this.file = file;
    }
    
    public File getFile() {
        return file;
    } 

    protected SecurityHelper getSecHelper() {
        return secHelper;
    }

	
    /**
     * Gets the current data configuration directory.
     * @return the data configuration directory
     */
    public static String getDataConfigDir() {
    	return getConfiguredDir("system.india.dir.config.data", "../mappings");
    }
    
    /**
     * Gets the current directory in which the lock list files are stored.
     * @return the lock list directory
     */
    public static String getLockListDir() {
    	return getConfiguredDir("system.india.dir.lock.lists", "../llist");
    }

    /**
     * Gets the current directory in which the read write system configuration files are stored.
     * @return the read write system configuration directory
     */
    public static String getRwSysConfigDir() {
    	// Default "./" resolves against the process working directory.
    	return getConfiguredDir("system.india.dir.config.sys.rw", "./");
    }
     
    /**
     * Helper method that retrieves the named directory from the Global Settings
     * Service; or if not found, the default setting.
     * 
     * @param key The Global Settings Service key name.
     * @param defaultValue The default value.
     * @return The directory as specified in the Global Settings Service; or if
     * 		   not found, the default directory.
     */
    private static String getConfiguredDir(String key, String defaultValue) {
    	// Stays null if the settings service is missing, so the default is used in that case too.
    	String configuredDir = null;
		try {
			GlobalSettingsService gss = IntegrationFrameManager.getSettingsService();
			configuredDir = gss.getSystemSetting(key);
		} catch (ServiceNotFoundException e) {
			// Logged at debug only, since the fallback directory keeps the reader working.
			ApplicationLogger.getLogger(AbstractFileReader.class).debug("Failed to find GlobalSettingsService", e);
		}
		// An empty setting counts as unset, so a blank entry cannot point readers at an empty
		// path.
		if (StringUtilities.isEmptyString(configuredDir)) {
			configuredDir = defaultValue;
		}
		return configuredDir;
	}


}
