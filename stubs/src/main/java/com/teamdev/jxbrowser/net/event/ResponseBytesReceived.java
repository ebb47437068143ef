/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.event;

/** Bytes of a response arrived. */
public final class ResponseBytesReceived {
    private final byte[] data;

    public ResponseBytesReceived(byte[] data) {
        this.data = data;
    }

    public byte[] data() {
        return data;
    }
}
