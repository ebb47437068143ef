package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.ClosableUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The <code>TextBlockLocalIndexProperties</code> store / read the index related persistent values 
 * to / from the index.properties file.
 */
public class TextBlockLocalIndexProperties
{
    
    /*
     * Constants
     */
    
    private final static String INDEX_PROPERTIES_FILE_NAME = "index.properties";
    
    /** Property setting index state: value is "fully" */
    private static final String PROPERTY_INDEXED = "indexed";
    
    /** Property value: "fully" */
    private static final String PROPERTY_INDEXED_FULLY = "fully";
    
    /** Property: last indexed record */
    private static final String PROPERTY_LAST_INDEXED_RECORD = "lastIndexedRecord";
    
    /*
     * Data
     */
    
    /** The property file: initialized upon construction */
    private final File propertyFile;
    
    /** Cached properties instance, cleared before each load */
    private final Properties propertiesCache = new Properties();
    
    /*
     * Constructor
     */
    
    public TextBlockLocalIndexProperties(File propertiesDir)
    {
        this.propertyFile = new File(propertiesDir, INDEX_PROPERTIES_FILE_NAME);
    }
    
    /*
     *  Public Methods
     */
    
    /**
     * @return <code>true</code> iff the index was fully indexed.
     * 
     * @throws IOException in case of an I/O error.
     */
    public synchronized boolean isFullyIndexed() throws IOException
    {
        Properties p = loadProperties();
        // A missing or empty file has no "indexed" property, so the result is false.
        return PROPERTY_INDEXED_FULLY.equals(p.getProperty(PROPERTY_INDEXED));
    }
    
    /**
     * Sets the index state to "fully indexed", saving the properties file.
     */
    public synchronized void setFullyIndexed() throws IOException
    {
        Properties p = loadProperties();
        // If fully indexed previous resume state is not needed anymore:
        p.remove(PROPERTY_LAST_INDEXED_RECORD);
        p.setProperty(PROPERTY_INDEXED, PROPERTY_INDEXED_FULLY);
        store(p);
    }
    
    /**
     * Sets the index properties not indexed, saving the properties file.
     */
    public synchronized void setNotIndexed() throws IOException
    {
        Properties p = loadProperties();
        p.remove(PROPERTY_LAST_INDEXED_RECORD);
        p.remove(PROPERTY_INDEXED);
        store(p);
    }
    
    /**
     * Sets the records that have been fill into the index, so the indexing can be stopped and resumed. 
     */
    public synchronized void setIndexedRecords(Integer lastIndexedRecord)
    throws IOException
    {
        Properties p = loadProperties();
        // Recording a resume position marks the index as partial; the fully indexed flag cannot
        // stay set alongside it.
        p.remove(PROPERTY_INDEXED); // we don't know if we've been indexing the full property since property for range set
        p.setProperty(PROPERTY_LAST_INDEXED_RECORD, lastIndexedRecord.toString());
        store(p);
    }
    
    /**
     * @return the records that have been fill into the index so far, 
     * <code>null</code> iff PROPERTY_LAST_INDEXED_RECORD was not found.
     * 
     * @throws IOException in case of an I/O error.
     */
    public synchronized Integer getProcessedRecords()
    throws IOException
    {
        Properties p = loadProperties();
        
        String persistentValue = p.getProperty(PROPERTY_LAST_INDEXED_RECORD);
        try
        {
            return (persistentValue != null) 
            ? Integer.valueOf(persistentValue) : null;
        }
        catch (NumberFormatException e)
        {
            // A malformed stored number is reported as an I/O error so callers handle a damaged
            // file in one way.
            throw new IOException(e.getMessage());
        }
    }       
    
    /*
     *  Private Methods
     */
    
    private Properties loadProperties()
    throws IOException
    {
        // The shared Properties object is cleared before each load, so keys removed from the file
        // do not stay behind; callers must hold the instance lock because all share this object.
        this.propertiesCache.clear();
        
        return load(this.propertiesCache);
    }
    
    private Properties load(Properties p)
    throws IOException
    {
        // A missing file is created empty together with its directories, so later stores have a
        // place to write and the first load yields no properties.
        if (!this.propertyFile.exists())
        {
            FileOutputStream out = null;
            try
            {
                File parentDir = this.propertyFile.getParentFile();
                if (!parentDir.exists())
                {
                    if (!parentDir.mkdirs())
                    {
                        throw new IOException(
                            "Cannot create required directories for '"
                            + this.propertyFile + "'");
                    }
                }
                
                // Create empty file, load later
                out = new FileOutputStream(this.propertyFile);
            }
            finally
            {
                ClosableUtilities.safeClose(out);
            }
            
            // Start with empty instance
            return p;
        }
        
        // The file exist: load props
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(this.propertyFile);
            p.load(in);
            return p;
        }
        finally
        {
            ClosableUtilities.safeClose(in);
        }
    }
    
    private Properties store(Properties p)
    throws IOException
    {
        FileOutputStream out = null;
        try
        {
            // The file is rewritten in full, replacing everything stored before with the current
            // properties.
            out = new FileOutputStream(this.propertyFile);
            p.store(out, "");
            return p;
        }
        finally
        {
            ClosableUtilities.safeClose(out);
        }
    }
}
