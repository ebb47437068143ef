package com.beltefen.indiaes.service.globalsettings;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.security.EncryptedInputStream;
import com.beltefen.indiaes.security.XentrySecurityHelper;
import com.beltefen.indiaes.security.XentrySecurityHelperFactory;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is the read only property bean
 *
 *
 */
class ReadOnlyPropertyBean implements PropertyBeanInterface {

    /** The Constant LOGGER. */
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ReadOnlyPropertyBean.class);

    /** The absolute path of the properties file. */
    protected String fileName;

    /** The properties. */
    private final Properties properties = new Properties();

    /** The internal loaded state of the internal properties object. */
    protected boolean loaded;

    /** The sorted property key set. */
    protected Set<String> sortedPropertyKeySet = Collections.synchronizedSortedSet(new TreeSet<String>());

    /** The flag whether the configuration file is encrypted or not */
    protected boolean isFileEncrypted = false;

    /*
     * (non-Javadoc)
     * 
     * @see PropertyBeanInterface#getFileName()
     */
    @Override
    public String getFileName() {
        return this.fileName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see PropertyBeanInterface#setFileName(java.lang.String)
     */
    @Override
    public void setFileName(String fileName) {
        // A null or blank name is ignored and leaves the previous file and loaded state in place.
        if (fileName != null && !fileName.trim().equals("")) {
            this.fileName = getAbsolutePath(fileName);
            this.loaded = false;
            return;
        }
    }

    /**
     * Gets the absolute path. Relative paths are resolved against the configuration directory when running in Eclipse.
     * 
     * @param fileName the file name
     * @return the absolute path of the given filename
     */
    private static String getAbsolutePath(String fileName) {
        File f = new File(fileName);
        File absFile;
        // Inside Eclipse only the bare file name is kept and any relative directory part is
        // dropped.
        if (Base.isInEclipse() && !f.isAbsolute()) {
            absFile = new File(Base.getConfigurationDir(), f.getName());
        } else if (!f.isAbsolute()) {
            absFile = f.getAbsoluteFile();
        } else {
            absFile = f;
        }

        return absFile.getAbsolutePath();
    }

    @Override
    public Properties getProperties() {
        return this.properties;
    }

    /**
     * This method checks the existence of a file.
     * 
     * @return true if file exists, false otherwise
     */
    public boolean fileExists() {
        if (fileName != null) {
            File file = new File(fileName);

            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see PropertyBeanInterface#loadProperties()
     */
    @Override
    public void loadProperties() throws IOException, GlobalSettingsServiceException {
        // The existence checks run on every call, even when the properties are already loaded.
        if (this.fileName == null) {
            throw new IOException(
                    "Path to properties file could not be null. Check " + IntegrationFrameManager.getServicesFilename() + "!");
        }

        File file = new File(this.fileName);
        if (!file.exists()) {
            throw new IOException("Path '" + file.getAbsolutePath() + "' to properties file could not be resolved. Check "
                    + IntegrationFrameManager.getServicesFilename() + "!");
        }

        if (!this.loaded) {
            // The flag is set before reading, so after a failed read later calls do not retry
            // until setNotLoaded is called.
            this.loaded = true;
            try (InputStream in = new FileInputStream(file)) {
                XentrySecurityHelper securityHelper = XentrySecurityHelperFactory.getHelper();
                InputStream scin = securityHelper.getSmartCipherInputStream(in);
                // This cast assumes the security helper always returns an EncryptedInputStream;
                // any other type fails and is reported as GS01.
                this.isFileEncrypted = ((EncryptedInputStream) scin).isEncrypted();
                // Reload the properties
                this.properties.clear();
                this.properties.load(scin);
                fillSortedSet();
            } catch (Exception ex) {
                LOGGER.debug("Error while reading file: " + this.fileName, ex);
                throw new GlobalSettingsServiceException("GS01", "Error while reading file " + this.fileName + "!");
            }
        }
    }

    /**
     * Method for filling the sorted set with the entries from the properties structure.
     */
    protected void fillSortedSet() {

        // Locks on the synchronized set itself, so readers iterating under the same lock never see
        // it half filled.
        synchronized (this.sortedPropertyKeySet) {
            this.sortedPropertyKeySet.clear();
            Iterator<Object> it = this.properties.keySet().iterator();

            while (it.hasNext()) {
                this.sortedPropertyKeySet.add((String) it.next());
            }
        }
    }

    /* (non-Javadoc)
     * @see PropertyBeanInterface#storeProperties()
     */
    @Override
    public void storeProperties() throws IOException {
        // not existent (read-only file)
    }

    /* (non-Javadoc)
     * @see PropertyBeanInterface#getSortedPropertyKeyset()
     */
    @Override
    public Set<String> getSortedPropertyKeyset() {
        // Returns the live set, so callers should synchronize on it while iterating.
        return this.sortedPropertyKeySet;
    }

    /* (non-Javadoc)
     * @see PropertyBeanInterface#getPropertyValue(java.lang.String)
     */
    @Override
    public String getPropertyValue(String property) {
        return this.properties.getProperty(property);
    }

    /* (non-Javadoc)
     * @see PropertyBeanInterface#setNotLoaded()
     */
    @Override
    public void setNotLoaded() {
        this.loaded = false;
    }

}
