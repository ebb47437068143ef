package com.ixtatia.diagnosisplatform.network;

/**
 * A named extra parameter of a backend configuration.
 */
public class CustomParameter {

    private final String name;
    private final String value;

    /**
     * Name and value are stored as given. Configuration keys the parameter by this name.
     */
    public CustomParameter(String name, String value) {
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
