package com.pelrelix.ds.properties;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * The program's property store. A value is looked up in this order: a value put here (also a null value),
 * the property sources in the order they were added, then the JVM system properties.
 * Texts are converted on reading: booleans ("true"), integers (decimal or 0x hex), colours (#RRGGBB or r,g,b)
 * and fonts (as {@link Font#decode(String)}); a text can also stand for one of a list of values by its tag.
 */
public final class PropertyManager {

    /**
     * ConcurrentHashMap rejects null values and keys. The Value wrapper lets put store null, and a
     * null name throws NullPointerException.
     */
    private static final Map<String, Value> VALUES = new ConcurrentHashMap<>();

    /**
     * Copy-on-write, so a lookup iterates a snapshot while sources are being added.
     */
    private static final List<PropertySource> SOURCES = new CopyOnWriteArrayList<>();

    private PropertyManager() {
    }

    /** A value put into the store; the value itself may be null. */
    public static final class Value {

        private final Object object;

        Value(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }
    }

    /** Adds a source of property texts; earlier sources win. */
    public static void addPropertySource(PropertySource source) {
        if (source != null) {
            SOURCES.add(source);
        }
    }

    /** Puts a value (null too) that wins over all sources until it is flushed. */
    public static void put(String name, Object value) {
        VALUES.put(name, new Value(value));
    }

    /** The value put under the name, or null if none was put. */
    public static Value getCache(String name) {
        return VALUES.get(name);
    }

    /** Forgets the value put under the name. */
    public static void flushProperty(String name) {
        VALUES.remove(name);
    }

    /** The value put under the name, else the text from the sources or the system properties, else null. */
    public static Object get(String name) {
        Value v = VALUES.get(name);
        if (v != null) {
            // A put null returns null here, so sources and system properties are not consulted
            // until flushProperty.
            return v.getObject();
        }
        for (PropertySource p : SOURCES) {
            String s = p.getProperty(name);
            if (s != null) {
                return s;
            }
        }
        return System.getProperty(name);
    }

    public static String getProperty(String name) {
        Object o = get(name);
        return o == null ? null : o.toString();
    }

    public static String getProperty(String name, String defaultValue) {
        String s = getProperty(name);
        return s == null ? defaultValue : s;
    }

    /** The value whose tag the property's text names (case ignored), else the default. */
    public static Object getProperty(String name, Object[] values, String[] tags, Object defaultValue) {
        int i = tagIndex(getProperty(name), tags);
        // A tag whose index is past the end of values gives the default, so tags may be longer
        // than values.
        return i < 0 || i >= values.length ? defaultValue : values[i];
    }

    /** The tag of the given value, or null if it is not one of the values. */
    public static String getPropertyAsString(Object value, Object[] values, String[] tags) {
        for (int i = 0; i < values.length && i < tags.length; i++) {
            // Stops at the shorter array. The first equal value wins.
            if (values[i] == null ? value == null : values[i].equals(value)) {
                return tags[i];
            }
        }
        return null;
    }

    public static boolean getBooleanProperty(String name) {
        return getBooleanProperty(name, false);
    }

    public static boolean getBooleanProperty(String name, boolean defaultValue) {
        Object o = get(name);
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        // Any text other than "true" (any case) reads as false. For example, "yes" gives false;
        // the default applies only when unset.
        return o == null ? defaultValue : Boolean.parseBoolean(o.toString().trim());
    }

    public static boolean getBooleanProperty(String name, Boolean defaultValue) {
        return getBooleanProperty(name, defaultValue != null && defaultValue.booleanValue());
    }

    /** The integer value, 0 if none is set or the text is no number. */
    public static Integer getIntProperty(String name) {
        return getIntProperty(name, Integer.valueOf(0));
    }

    public static Integer getIntProperty(String name, int defaultValue) {
        return getIntProperty(name, Integer.valueOf(defaultValue));
    }

    public static Integer getIntProperty(String name, Integer defaultValue) {
        Object o = get(name);
        if (o instanceof Number) {
            // A Number is truncated by intValue. For example, 2.9 gives 2.
            return Integer.valueOf(((Number) o).intValue());
        }
        if (o == null) {
            return defaultValue;
        }
        try {
            // decode takes "0x1F" or "#1F" as 31, and a leading zero as octal, so "010" gives 8.
            return Integer.decode(o.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The index of the tag that the property's text names, else the default. */
    public static Integer getIntProperty(String name, String[] tags, Integer defaultValue) {
        Object o = get(name);
        if (o instanceof Number) {
            // A Number is returned as is, not checked against the tags' range.
            return Integer.valueOf(((Number) o).intValue());
        }
        int i = tagIndex(o == null ? null : o.toString(), tags);
        return i < 0 ? defaultValue : Integer.valueOf(i);
    }

    /** The value whose tag the property's text names, else the default. */
    public static Integer getIntProperty(String name, Integer[] values, String[] tags, Integer defaultValue) {
        Object o = get(name);
        if (o instanceof Number) {
            // A Number is returned even if it is not one of values.
            return Integer.valueOf(((Number) o).intValue());
        }
        int i = tagIndex(o == null ? null : o.toString(), tags);
        return i < 0 || i >= values.length ? defaultValue : values[i];
    }

    /** A colour given as #RRGGBB, 0xRRGGBB or r,g,b; null if none is set or the text is no colour. */
    public static Color getColourProperty(String name) {
        Object o = get(name);
        if (o instanceof Color || o == null) {
            return (Color) o;
        }
        String s = o.toString().trim();
        try {
            String[] rgb = s.split(",");
            // Exactly three parts are taken as r,g,b, each 0 to 255. Out-of-range or non-numeric
            // parts throw IllegalArgumentException (NumberFormatException included), which gives
            // null.
            if (rgb.length == 3) {
                return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
                        Integer.parseInt(rgb[2].trim()));
            }
            // Color.decode uses Integer.decode, so "#FF0000", "0xFF0000" and plain decimal all
            // work.
            return Color.decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A font given as name-style-size (see {@link Font#decode(String)}); null if none is set. */
    public static Font getFontProperty(String name) {
        Object o = get(name);
        if (o instanceof Font || o == null) {
            return (Font) o;
        }
        // Font.decode falls back to a default family for unknown names, so any set text yields a
        // font.
        return Font.decode(o.toString().trim());
    }

    private static int tagIndex(String text, String[] tags) {
        if (text == null || tags == null) {
            return -1;
        }
        // Only the text is trimmed, not the tags. Null tags are skipped and the first match wins.
        String t = text.trim();
        for (int i = 0; i < tags.length; i++) {
            if (tags[i] != null && tags[i].equalsIgnoreCase(t)) {
                return i;
            }
        }
        return -1;
    }
}
