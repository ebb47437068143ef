package com.beltefen.indiaes.service.interfaces.browser;

/**
 * A name/value parameter of an {@link HTTPRequest}.
 */
public class HTTPRequestParameter {

    private final String name;
    private final String value;

    /**
     * Either part may be null. Encoded form data then gets an empty string for it.
     */
    public HTTPRequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
