/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.js;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A JavaScript object of a page. */
public class JsObject {
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    /**
     * Always false here, since nothing sets a property.
     */
    public boolean removeProperty(String name) {
        return properties.remove(name) != null;
    }
}
