package com.beltefen.indiaes.iframe.commmode;

/**
 * The possible communication mode (connection mode) of the Xentry Application.<br>
 * A communication mode can be 'offline' or 'online'.
 *
 */
public enum ConnectionMode {
    /** the Xentry Application is working in the offline communication mode */
    OFFLINE("offline"),
    /** the Xentry Application is working in the online communication mode */
    ONLINE("online");

    private String name;

    private ConnectionMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the <code>ConnectionMode</code> for the given name.
     *
     * @param name
     *            The name of the connection mode.
     * @return the connection mode or <code>null</code> if the given name is not valid.
     */
    public static ConnectionMode valueOfByName(final String name) {
        // Stays null when no constant matches; the loop condition stops at the first match, so a
        // hit is never overwritten.
        ConnectionMode result = null;

        for (int i = 0; i < values().length && result == null; i++) {
            // compareTo throws NullPointerException for a null argument, so a null name is not
            // treated as "no match". Matching is case sensitive.
            if (values()[i].name.compareTo(name) == 0) {
                result = values()[i];
            }
        }

        return result;
    }
}
