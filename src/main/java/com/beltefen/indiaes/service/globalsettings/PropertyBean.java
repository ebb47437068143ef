package com.beltefen.indiaes.service.globalsettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A settings file that can be written: {@link #storeProperties()} saves the properties back to the file.
 */
public class PropertyBean extends ReadOnlyPropertyBean {

    @Override
    public void storeProperties() throws IOException {
        if (fileName == null) {
            throw new IOException("No file name for properties");
        }
        try (OutputStream out = new FileOutputStream(fileName)) {
            getProperties().store(out, null);
        }
        // The sorted set is refilled only after a successful store; a failed write throws before
        // reaching it.
        fillSortedSet();
    }

    /** Creates the (empty) file if it does not exist yet; failures are left to the next load. */
    public void createFile() {
        if (fileName == null) {
            return;
        }
        File f = new File(fileName);
        try {
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            // createNewFile returns false when the file already exists, so an existing file is
            // never emptied.
            f.createNewFile();
        } catch (IOException e) {
            // the next loadProperties reports the file as missing
        }
    }
}
