package com.beltefen.indiaes.service.globalsettings;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

/**
 * The Interface PropertyBeanInterface.
 *
 *
 */
public interface PropertyBeanInterface {

    /**
     * This method reads the properties from a file and inserts them into a property field.
     * 
     * @exception IOException the io exception
     * @exception GlobalSettingsServiceException the global settings service exception
     */
    public void loadProperties() throws IOException, GlobalSettingsServiceException;

    /**
     * Gets the property value.
     * 
     * @param property the property
     * @return the property value
     */
    public String getPropertyValue(String property);

    /**
     * Sets the flag to insure a reread of the values for the next access to the values.
     */
    public void setNotLoaded();

    /**
     * Gets the properties.
     * 
     * @return the properties
     */
    public Properties getProperties();

    /**
     * Gets the sorted property keyset.
     * 
     * @return the sorted property keyset
     */
    public Set<String> getSortedPropertyKeyset();

    /**
     * Store the entries of the property field into the dedicated file.
     * 
     * @exception IOException the io exception
     */
    public void storeProperties() throws IOException;

    /**
     * Sets the file name.
     * 
     * @param fileName the new file name
     */
    public void setFileName(String fileName);

    /**
     * Returns the full path/filename of the site specific configuration file
     */
    public String getFileName();

}
