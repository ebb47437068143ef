package com.pelrelix.ds.gradex.security;

/**
 * Names of the encryption modes of protected data files.
 */
public final class SecurityUtils {

    /**
     * The class only holds the nested enum, so it is never instantiated.
     */
    private SecurityUtils() {
    }

    /** Key length of the encryption. */
    public enum EncryptionMode {
        MODE_256
    }
}
