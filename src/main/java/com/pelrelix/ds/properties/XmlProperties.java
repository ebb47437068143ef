package com.pelrelix.ds.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Properties kept in an XML file (the java.util.Properties XML format), e.g. gradex.ini.xml.
 */
public class XmlProperties extends Properties implements PropertySource {

    /**
     * Properties is Serializable, so this class is too.
     */
    private static final long serialVersionUID = 1L;

    private final File file;

    public XmlProperties(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** These properties themselves. */
    public Properties getProperties() {
        // Returns this object, so changes to the result change these properties.
        return this;
    }

    /** Reads the file; a missing file leaves the properties empty. */
    public void readProperties() throws IOException, ParserConfigurationException, SAXException {
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Entries are added to those already held; keys missing from the file stay.
            loadFromXML(in);
        }
    }

    /** Writes the properties to the file. */
    public void writeProperties() throws IOException {
        if (file.getParentFile() != null) {
            // The result is ignored; if the folder is still missing, opening the stream throws.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // No comment line is written; storeToXML writes UTF-8.
            storeToXML(out, null);
        }
    }
}
