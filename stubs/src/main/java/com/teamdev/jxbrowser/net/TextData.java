/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net;

/** Text sent with a request. */
public final class TextData implements UploadData {
    private final String text;

    private TextData(String text) {
        this.text = text;
    }

    public static TextData of(String text) {
        return new TextData(text);
    }

    public String text() {
        return text;
    }
}
