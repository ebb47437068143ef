/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net;

/** Bytes sent with a request. */
public final class ByteData implements UploadData {
    private final byte[] bytes;

    private ByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteData of(byte[] bytes) {
        return new ByteData(bytes.clone());
    }

    public byte[] bytes() {
        return bytes.clone();
    }
}
