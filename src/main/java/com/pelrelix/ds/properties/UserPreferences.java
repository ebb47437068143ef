package com.pelrelix.ds.properties;

import java.awt.Color;
import java.awt.Font;

/**
 * The user's options, by owner class and name (key "&lt;class name&gt;.&lt;name&gt;", or the name alone for a null
 * class). Texts are converted on reading like {@link PropertyManager} does. The installed preferences
 * ({@link #setInstance}) keep the options; until one is installed they are kept in memory.
 */
public abstract class UserPreferences {

    /**
     * Null until first asked for, or after setInstance(null); getInstance then creates the
     * default.
     */
    private static UserPreferences instance;

    /**
     * Synchronized so two first callers cannot create two default instances.
     */
    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            instance = new ClassicUserPreferences();
        }
        return instance;
    }

    /**
     * The options held by the replaced instance are not copied into the new one.
     */
    public static synchronized void setInstance(UserPreferences preferences) {
        instance = preferences;
    }

    /** The stored text of the option, or null. */
    protected abstract String getOption(String key);

    /** Stores the option's text (null removes it). */
    protected abstract void putOption(String key, String value);

    private static String key(Class<?> owner, String name) {
        // E.g. owner java.lang.String and name "width" give "java.lang.String.width".
        return owner == null ? name : owner.getName() + "." + name;
    }

    private static String text(Class<?> owner, String name) {
        return getInstance().getOption(key(owner, name));
    }

    public static void setOption(Class<?> owner, String name, Object value) {
        String text;
        if (value instanceof Color) {
            Color c = (Color) value;
            // E.g. orange is stored as "255,200,0"; alpha is not kept.
            text = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
        } else if (value instanceof Font) {
            Font f = (Font) value;
            String style = f.isBold() ? (f.isItalic() ? "bolditalic" : "bold") : (f.isItalic() ? "italic" : "plain");
            // E.g. "Dialog-bolditalic-12", the form Font.decode reads back in getFontOption.
            text = f.getName() + "-" + style + "-" + f.getSize();
        } else {
            // A null value stores null, which removes the option.
            text = value == null ? null : value.toString();
        }
        getInstance().putOption(key(owner, name), text);
    }

    public static String getStringOption(Class<?> owner, String name, String defaultValue) {
        String s = text(owner, name);
        return s == null ? defaultValue : s;
    }

    public static boolean getBooleanOption(Class<?> owner, String name, boolean defaultValue) {
        String s = text(owner, name);
        // Any text other than "true" (in any case) reads as false, not as the default.
        return s == null ? defaultValue : Boolean.parseBoolean(s.trim());
    }

    public static int getIntegerOption(Class<?> owner, String name, int defaultValue) {
        String s = text(owner, name);
        if (s == null) {
            return defaultValue;
        }
        try {
            // decode also takes "0x1F", "#1F" and a leading 0 as octal ("010" is 8).
            return Integer.decode(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Color getColourOption(Class<?> owner, String name, Color defaultValue) {
        String s = text(owner, name);
        if (s == null) {
            return defaultValue;
        }
        try {
            String[] rgb = s.split(",");
            // Three parts are read as red, green and blue; otherwise a single number such as
            // "#FF8000" or "0xFF8000".
            return rgb.length == 3 ? new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
                    Integer.parseInt(rgb[2].trim())) : Color.decode(s.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static Font getFontOption(Class<?> owner, String name, Font defaultValue) {
        String s = text(owner, name);
        return s == null ? defaultValue : Font.decode(s.trim());
    }
}
