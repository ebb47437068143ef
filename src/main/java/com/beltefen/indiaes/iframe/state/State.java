package com.beltefen.indiaes.iframe.state;

/**
 * The states for which Application features can be permitted.
 * 
 *
 */
public enum State {
    /** the critical state. */
    CRITICAL("critical"),
    /** the non-critical state. */
    NON_CRITICAL("noncritical");

    private String name;

    private State(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The configuration name, used as the key FeatureHolder looks states up by.
        return name;
    }

    /**
     * Returns the <code>State</code> for the given name.
     *
     * @param name
     *            The name of the <code>State</code>.
     * @return The <code>State</code> or <code>null</code> if the given name is not valid.
     */
    public static State valueOfByName(final String name) {
        // Returns null for unknown names; a null argument makes compareTo throw rather than return
        // null.
        State result = null;

        for (int i = 0; i < values().length && result == null; i++) {
            if (values()[i].name.compareTo(name) == 0) {
                result = values()[i];
            }
        }

        return result;
    }
}
