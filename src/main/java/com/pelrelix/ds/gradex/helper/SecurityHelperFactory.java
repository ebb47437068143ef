package com.pelrelix.ds.gradex.helper;

import com.pelrelix.ds.gradex.security.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

/**
 * Gives the helper for the protected data files. It has no cipher: it reads plain files - a properties file, and a
 * lock list with one multiplexer id per line ('#' starts a comment).
 */
public final class SecurityHelperFactory {

    private SecurityHelperFactory() {
    }

    /**
     * The mode is ignored, and every mode gets the same plain helper.
     */
    public static SecurityHelper getHelper(SecurityUtils.EncryptionMode mode) {
        return new PlainSecurityHelper();
    }

    private static final class PlainSecurityHelper implements SecurityHelper {

        @Override
        public HashMap<Object, Object> decryptPropertyFileToHashMap(File file) throws FileNotFoundException {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (FileNotFoundException e) {
                // Rethrown unchanged, so a missing file keeps its own message.
                throw e;
            } catch (IOException e) {
                // Other read errors are turned into FileNotFoundException to match the interface,
                // and the original error is kept as the cause.
                FileNotFoundException f = new FileNotFoundException("Cannot read " + file);
                f.initCause(e);
                throw f;
            }
            return new HashMap<>(p);
        }

        @Override
        public boolean isMultiplexerOnLockList(String id, File lockList) {
            // A lock list file that does not exist means no id is locked.
            if (id == null || !lockList.isFile()) {
                return false;
            }
            try (BufferedReader r = Files.newBufferedReader(lockList.toPath(), StandardCharsets.UTF_8)) {
                String line;
                while ((line = r.readLine()) != null) {
                    int hash = line.indexOf('#');
                    String entry = (hash < 0 ? line : line.substring(0, hash)).trim();
                    // The match ignores case and surrounding blanks: the line " ab12 # spare"
                    // matches the id "AB12".
                    if (entry.equalsIgnoreCase(id.trim())) {
                        return true;
                    }
                }
            } catch (IOException e) {
                // A read error counts as not locked.
                return false;
            }
            return false;
        }
    }
}
