package com.beltefen.indiaes.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String array helpers.
 */
public final class StringToolkit {

    private StringToolkit() {
    }

    /** The tokens of the text between the separator characters (not trimmed); an empty array for null. */
    public static String[] toArray(String text, String separators) {
        if (text == null) {
            return new String[0];
        }
        List<String> tokens = new ArrayList<>();
        // Each character of separators is a delimiter, and empty tokens are skipped, so "a,,b"
        // with "," gives ["a", "b"].
        StringTokenizer t = new StringTokenizer(text, separators);
        while (t.hasMoreTokens()) {
            tokens.add(t.nextToken());
        }
        return tokens.toArray(new String[0]);
    }

    /** The elements' texts joined by the separator; "" for null. */
    public static String toString(Object[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : array) {
            // Null elements appear as "null". The separator is skipped while the builder is still
            // empty, so {"", "b"} gives "b".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(o);
        }
        return sb.toString();
    }

    /** A copy of the array, or null for null. */
    public static String[] cloneArray(String[] array) {
        // A shallow copy; the strings themselves are shared.
        return array == null ? null : array.clone();
    }
}
