package com.pelrelix.ds.gradex.iniFileStorage;

import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and changes ini files ("[section]" lines followed by "key=value" lines). Directories may be
 * given with Windows separators ('\'); they name the same directories here.
 */
public class IniUtilities {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(IniUtilities.class);

    /** Key of an ini file that names the directory of the files it describes. */
    public static final String ROOT_PATH_KEY = "ROOT_PATH";

    static File file(String directory, String name) {
        // Backslashes become the local separator, so "data\ini" names "data/ini" on Unix; on
        // Windows the path is unchanged.
        return new File(directory.replace('\\', File.separatorChar), name);
    }

    /**
     * @return the directory that the ini file in the directory names under ROOT_PATH, else the
     *         directory itself
     */
    public String getRootPath(String directory, String iniName) {
        File ini = file(directory, iniName);
        if (ini.isFile()) {
            // Sections are searched in file order, which read keeps; the first with ROOT_PATH
            // wins.
            for (Map<String, String> keys : read(ini).values()) {
                if (keys.containsKey(ROOT_PATH_KEY)) {
                    return keys.get(ROOT_PATH_KEY);
                }
            }
        }
        return directory;
    }

    /** @throws FileNotFoundException when the file is not there or cannot be read */
    public void checkIfFileIsOK(String directory, String name) throws IOException {
        File f = file(directory, name);
        if (!f.isFile() || !f.canRead()) {
            throw new FileNotFoundException("Cannot read " + f);
        }
    }

    /** @return the sections of the file in their order, each with its keys and values */
    public HashMap<String, HashMap<String, String>> readKeysFromDisk(String directory, String name, String requester) {
        return read(file(directory, name));
    }

    /** Removes the section from the file; @return true when it was there and the file was written. */
    public boolean deleteSection(String directory, String name, String section, String requester) {
        File f = file(directory, name);
        try {
            List<String> kept = new ArrayList<String>();
            boolean inSection = false;
            boolean found = false;
            // ISO-8859-1 maps every byte to a character, so no line fails as malformed and writing
            // back keeps the bytes.
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1)) {
                String t = line.trim();
                if (t.startsWith("[") && t.endsWith("]")) {
                    // Every header line switches the state, so the section ends at the next
                    // header; a repeated section is removed too.
                    inSection = t.substring(1, t.length() - 1).trim().equals(section);
                    found |= inSection;
                }
                if (!inSection) {
                    kept.add(line);
                }
            }
            // The file is not rewritten when the section is absent.
            if (found) {
                Files.write(f.toPath(), kept, StandardCharsets.ISO_8859_1);
            }
            return found;
        } catch (IOException e) {
            LOGGER.error("XENTRY.TACTICUI.0008", requester + ": cannot delete section " + section + " of " + f, e);
            return false;
        }
    }

    private static HashMap<String, HashMap<String, String>> read(File f) {
        HashMap<String, HashMap<String, String>> sections = new LinkedHashMap<String, HashMap<String, String>>();
        try {
            HashMap<String, String> keys = null;
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1)) {
                String t = line.trim();
                if (t.startsWith("[") && t.endsWith("]")) {
                    keys = new HashMap<String, String>();
                    sections.put(t.substring(1, t.length() - 1).trim(), keys);
                } else if (keys != null && t.indexOf('=') > 0 && !t.startsWith(";")) {
                    // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
                    keys.put(t.substring(0, t.indexOf('=')).trim(), t.substring(t.indexOf('=') + 1).trim());
                }
            }
        } catch (IOException e) {
            LOGGER.error("XENTRY.TACTICUI.0008", "Cannot read " + f, e);
        }
        return sections;
    }
}
