package com.pelrelix.ds.properties;

import com.beltefen.indiaes.common.util.StringUtil;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.LocaleUtilities;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This is the InDia extension the persisting of the user data.
 */
public class InDiaUserPreferences extends ClassicUserPreferences
{
    /**
     * Option key under which the search language is stored, shared by the getter and setter below.
     */
    private static final String SEARCH_LANGUAGE = "searchSelectedLanguage";

    /**
     * Create, open and reads the user preferences.
     * 
     * @param propertiesFolder
     *            The folder location of the properties file.
     * @param name
     *            The name of properties set persisted on file (without extension like ".ini").
     * @param addToPropertyManager
     *            Marks, that the properties file should get added to the PropertyManager as a property source.
     * @return The created, opened and read properties object.
     * 
     * 
     *         "gradex" is read from the given properties folder. Other Properties are located in the user xml
     *         folder.
     */
    @Override
    protected XmlProperties openProperties(URL propertiesFolder, String name, boolean addToPropertyManager)
    {
        // Stays null when name or folder is null; callers must handle a null result.
        XmlProperties p = null;
        File f = null;
        if ((null != name) && (null != propertiesFolder))
        {

            // Only the exact name "gradex" is read from the given folder; every other name goes to
            // the writable user directory, which getUserXmlDir ends with a separator so plain
            // concatenation forms the path.
            if (0 != name.compareTo("gradex"))
            {
                // file has changeable content and is located in user folder
                String configFilePath = getUserXmlDir();
                configFilePath += name;
                configFilePath += ".ini.xml";
                f = new File(configFilePath);
            }
            else
            {
                f = new File(UrlUtilities.toFile(propertiesFolder), name + ".ini.xml");
            } // end if
            ApplicationLogger.getLogger(getClass()).info("XENTRY.IFMCORE.0110",
                "UserPreferences> openProperties " + f.getAbsolutePath());

            try
            {
                // The source is registered with the PropertyManager before reading, so it stays
                // registered even if readProperties then fails; in that case the partially or
                // un-read object is still returned.
                p = new XmlProperties(f);
                if (addToPropertyManager)
                {
                    PropertyManager.addPropertySource(p);
                } // end if
                p.readProperties();
            }
            catch (IOException e)
            {
                // Read failures are only logged at info level and the object is returned anyway,
                // so a missing or malformed file yields empty properties instead of an error.
                logException(f);
            }
            catch (ParserConfigurationException e)
            {
                logException(f);
            }
            catch (SAXException e)
            {
                logException(f);
            } // end try
        } // end if

        return p;
    }

    private void logException(File f)
    {
        ApplicationLogger.getLogger(getClass()).info("XENTRY.IFMCORE.0111",
            "UserPreferences> could not open " + f.getAbsolutePath());
    }

    /**
     * Gets the tuples where a given wildcard is contained in key.
     */
    public static Map<String, String> getWildcardTuples(String wildcard)
    {
        Map<String, String> resultList = new HashMap<>();

        // Matches by substring anywhere in the key, not by prefix or pattern: wildcard "color"
        // returns both "bgcolor" and "color.main". An empty wildcard returns every entry.
        Hashtable props = gradexProperties.getProperties();
        // Raw Hashtable is treated as String to String; a non-String key or value would fail with
        // a ClassCastException at the getKey or getValue use.
        Collection<Map.Entry<String, String>> mapEntries = props.entrySet();
        Iterator<Map.Entry<String, String>> iterator = mapEntries.iterator();

        while (iterator.hasNext())
        {
            Map.Entry<String, String> mapEntry = iterator.next();
            String key = mapEntry.getKey();

            if (key.indexOf(wildcard) > -1)
            {
                resultList.put(key, mapEntry.getValue());
            } // end if
        } // end while

        return resultList;
    }

    /**
     * Gets the directory for all writable xml values.
     * 
     * @return The full qualified path ended with a file separator.
     */
    public static String getUserXmlDir()
    {
        String path = null;

        try
        {
            GlobalSettingsService gss = IntegrationFrameManager
                .getSettingsService();
            path = gss.getSystemSetting("system.india.dir.user.xml");
        }
        catch (ServiceNotFoundException e)
        {
            ApplicationLogger.getLogger(InDiaUserPreferences.class).debug(
                "GlobalSettingsService not found.", e);
        }

        // A missing settings service or a blank setting both fall back to a path relative to the
        // working directory.
        if (StringUtil.isNullOrWhiteSpace(path))
        {
            path = "../userconfig";
        }

        File dir = new File(path);
        // Failure to create the directory is only logged; the path is still returned and later
        // file opens will fail.
        if (!dir.exists() && !dir.mkdirs())
        {
            ApplicationLogger
                .getLogger(InDiaUserPreferences.class)
                .debug(
                    "Failed to create directory for user.[ini|session].xml.");
        }

        path = dir.getAbsolutePath() + File.separator;

        return path;
    }

    /**
     * Gets the search selected locale.
     */
    public static Locale getSeachSelectedLocale()
    {
        String language = UserPreferences.getStringOption(null,
            SEARCH_LANGUAGE, null);
        if (language == null)
        {
            // With no stored option the default search language is German.
            return Locale.GERMAN;
        }
        return LocaleUtilities.findLocale(language);
    }

    /**
     * Sets the search selected locale.
     */
    public static void setSeachSelectedLocale(Locale language)
    {
        // Stored as Locale.toString, e.g. "de_DE", which findLocale must read back; a null locale
        // throws NullPointerException here.
        UserPreferences.setOption(null, SEARCH_LANGUAGE, language.toString());
    }

}
