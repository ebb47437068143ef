package com.beltefen.indiaes.common.util;

/**
 * String checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, empty or only white space. */
    public static boolean isNullOrWhiteSpace(String s) {
        // trim strips only characters up to U+0020, so other Unicode spaces count as content.
        return s == null || s.trim().isEmpty();
    }
}
