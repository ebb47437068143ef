package com.beltefen.indiaes.common.util;

import java.util.Map;
import java.util.Properties;

/**
 * Helpers for prefixed property keys (e.g. "feature.critical.x").
 */
public final class PropertiesToolkit {

    private PropertiesToolkit() {
    }

    /** The entries whose key starts with the prefix. */
    public static Properties filterOnPrefix(String prefix, Properties props) {
        // Only entries stored in props itself are copied. Its defaults are not, because entrySet
        // leaves them out.
        Properties result = new Properties();
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            // Non-String keys are matched by their toString.
            if (e.getKey().toString().startsWith(prefix)) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    /** The entries whose key starts with the prefix, keyed without the prefix and the dot after it. */
    public static Properties removePrefixFromKeys(Properties props, String prefix) {
        Properties result = new Properties();
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith(prefix)) {
                String rest = key.substring(prefix.length());
                // With prefix "feature.critical", the key "feature.critical.x" becomes "x", and a
                // key equal to the prefix becomes "". A key such as "feature.criticalx" also
                // matches and becomes "x".
                if (rest.startsWith(".")) {
                    rest = rest.substring(1);
                }
                result.put(rest, e.getValue());
            }
        }
        return result;
    }
}
