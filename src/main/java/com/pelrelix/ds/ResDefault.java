package com.pelrelix.ds;

import java.util.Locale;

/**
 * Base of a text resource set for one locale.
 */
public class ResDefault {

    private final Locale locale;

    public ResDefault(Locale locale) {
        this.locale = locale;
    }

    /**
     * This is the locale given at construction and it never changes.
     */
    protected Locale getLocaleImpl() {
        return locale;
    }
}
