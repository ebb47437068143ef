/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.time;

/** A point in time in milliseconds (0 = none). */
public final class Timestamp {
    private final long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }

    public long toMillis() {
        return millis;
    }
}
