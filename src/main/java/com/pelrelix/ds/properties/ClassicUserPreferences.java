package com.pelrelix.ds.properties;

import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * User preferences in XML files of a folder: gradex.ini.xml holds the defaults (also a source of the
 * {@link PropertyManager}), user.ini.xml the user's options, which {@link #setOption} writes. Without a folder
 * ({@link #open(URL)} not called) the options are kept in memory.
 */
public class ClassicUserPreferences extends UserPreferences {

    /** The defaults read from the folder (gradex.ini.xml). */
    protected static XmlProperties gradexProperties = new XmlProperties(new File("gradex.ini.xml"));

    /**
     * Without open this default relative file is never written; options then live only in memory.
     */
    private XmlProperties userProperties = new XmlProperties(new File("user.ini.xml"));

    private boolean persistent;

    /** Reads gradex.ini.xml and user.ini.xml of the folder; later options are written to user.ini.xml. */
    public void open(URL propertiesFolder) {
        // Both files are opened before any field changes. With a null folder both are null and the
        // earlier objects stay.
        XmlProperties g = openProperties(propertiesFolder, "gradex", true);
        XmlProperties u = openProperties(propertiesFolder, "user", false);
        if (g != null) {
            gradexProperties = g;
        }
        if (u != null) {
            userProperties = u;
            // Only from here on does putOption write to disk.
            persistent = true;
        }
    }

    /** Opens name.ini.xml of the folder, registering it with the PropertyManager if asked; null without a folder. */
    protected XmlProperties openProperties(URL propertiesFolder, String name, boolean addToPropertyManager) {
        if (propertiesFolder == null || name == null) {
            return null;
        }
        File f;
        try {
            f = new File(new File(propertiesFolder.toURI()), name + ".ini.xml");
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
        XmlProperties p = new XmlProperties(f);
        if (addToPropertyManager) {
            // Registered before reading, so a failed read still leaves it as a source, possibly
            // empty.
            PropertyManager.addPropertySource(p);
        }
        try {
            p.readProperties();
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // A read failure is only logged and the object is still returned, so a missing file
            // gives empty properties.
            ApplicationLogger.getLogger(getClass()).info("GRADEX.PROPERTIES.0001", "could not read " + f, e);
        }
        return p;
    }

    @Override
    protected String getOption(String key) {
        String s = userProperties.getProperty(key);
        // A user option wins over the gradex default.
        return s != null ? s : gradexProperties.getProperty(key);
    }

    @Override
    protected void putOption(String key, String value) {
        // A null value removes the user option, so getOption falls back to the gradex default.
        if (value == null) {
            userProperties.remove(key);
        } else {
            userProperties.setProperty(key, value);
        }
        // A write failure is only logged. The in-memory value stays set.
        if (persistent) {
            try {
                userProperties.writeProperties();
            } catch (IOException e) {
                ApplicationLogger.getLogger(getClass()).warn("GRADEX.PROPERTIES.0002",
                        "could not write " + userProperties.getFile(), e);
            }
        }
    }
}
