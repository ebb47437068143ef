package com.pelrelix.ds.util;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtilities {

    private LocaleUtilities() {
    }

    /** The locale a text like "de", "de_DE" or "de_DE_variant" (as Locale.toString writes it) names. */
    public static Locale findLocale(String text) {
        // Limit 3 keeps later underscores in the variant: "de_DE_a_b" has variant "a_b".
        String[] parts = text.trim().split("_", 3);
        switch (parts.length) {
            case 1: return new Locale(parts[0]);
            case 2: return new Locale(parts[0], parts[1]);
            default: return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
