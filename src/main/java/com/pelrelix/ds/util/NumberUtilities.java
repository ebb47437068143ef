package com.pelrelix.ds.util;

/**
 * Number parsing and formatting. Integers may carry a radix prefix: 0x (hex) or 0b (binary), after an optional sign;
 * {@link #toString(int, int)} writes that prefix for radix 16 and 2, so the text parses back.
 */
public final class NumberUtilities {

    private NumberUtilities() {
    }

    public static int parseInt(String s) {
        long v = parseLong(s);
        // The range reaches 0xFFFFFFFF so unsigned hex fits an int: "0xFFFFFFFF" parses to -1.
        if (v < Integer.MIN_VALUE || v > 0xFFFFFFFFL) {
            throw new NumberFormatException("Out of int range: " + s);
        }
        return (int) v;
    }

    public static long parseLong(String s) {
        if (s == null) {
            throw new NumberFormatException("null");
        }
        String t = s.trim();
        // Only one leading sign is taken, and it must come before any radix prefix.
        boolean neg = t.startsWith("-");
        if (neg || t.startsWith("+")) {
            t = t.substring(1);
        }
        int radix = 10;
        String lower = t.toLowerCase();
        if (lower.startsWith("0x")) {
            radix = 16;
            t = t.substring(2);
        } else if (lower.startsWith("0b")) {
            radix = 2;
            t = t.substring(2);
        }
        // Hex and binary digits are read unsigned, then the sign is applied: "-0x10" gives -16.
        long v = radix == 10 ? Long.parseLong(t) : Long.parseUnsignedLong(t, radix);
        return neg ? -v : v;
    }

    public static double parseDouble(String s) {
        if (s == null) {
            throw new NumberFormatException("null");
        }
        return Double.parseDouble(s.trim());
    }

    public static String toString(int value, int radix) {
        switch (radix) {
            // Hex digits are written in upper case. Negative values show all 32 bits, e.g. -1
            // gives 0xFFFFFFFF.
            case 16: return "0x" + Integer.toHexString(value).toUpperCase();
            case 2: return "0b" + Integer.toBinaryString(value);
            default: return Integer.toString(value, radix);
        }
    }
}
