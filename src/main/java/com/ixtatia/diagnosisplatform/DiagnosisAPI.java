package com.ixtatia.diagnosisplatform;

import com.pelrelix.ds.gradex.base.Base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Facts about the installed diagnosis data: its release month and year, read from sdversion.properties in the
 * configuration directory (keys release.month and release.year).
 */
public final class DiagnosisAPI {

    static final String FILE_NAME = "sdversion.properties";

    private DiagnosisAPI() {
    }

    /** The release month (1-12), or errorCode if it is not known. */
    public static int getReleaseMonth(int errorCode) {
        return read("release.month", errorCode);
    }

    /** The release year, or errorCode if it is not known. */
    public static int getReleaseYear(int errorCode) {
        return read("release.year", errorCode);
    }

    /**
     * The file is read again on every call, so month and year come from two separate reads.
     */
    private static int read(String key, int errorCode) {
        File f = new File(Base.getConfigurationDir(), FILE_NAME);
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
            // A missing key gives "", which fails to parse. So a missing key, a missing file and a
            // non-number all give errorCode. The value itself is returned without a range check.
            return Integer.parseInt(p.getProperty(key, "").trim());
        } catch (IOException | NumberFormatException e) {
            return errorCode;
        }
    }
}
