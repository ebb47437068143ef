package com.pelrelix.ds.util;

/** String helpers the program calls. */
public final class StringUtilities {

    private StringUtilities() {
    }

    /** True for null or a string of length 0. */
    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    /** Writes the HTML special characters &amp; &lt; &gt; &quot; as entities. */
    public static String encodeEntities(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        // Characters other than the four listed, single quotes included, are copied unchanged.
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The text between the first {@code start} char and the next {@code end} char after it, or "" if there is none. */
    public static String getStringBetweenChars(String s, char start, char end) {
        if (s == null) {
            return "";
        }
        int i = s.indexOf(start);
        if (i < 0) {
            return "";
        }
        // The end search starts after the start char, so equal chars work: "'ab'" with ' and '
        // gives "ab".
        int j = s.indexOf(end, i + 1);
        return j < 0 ? "" : s.substring(i + 1, j);
    }
}
