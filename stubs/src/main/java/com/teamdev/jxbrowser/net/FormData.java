/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net;

import java.util.ArrayList;
import java.util.List;

/** Form fields sent with a request. */
public final class FormData implements UploadData {
    private final List<Pair> data;

    private FormData(List<Pair> data) {
        this.data = data;
    }

    public static FormData of(List<Pair> data) {
        return new FormData(new ArrayList<>(data));
    }

    public List<Pair> data() {
        return data;
    }

    /** A form field. */
    public static final class Pair {
        private final String key;
        private final String value;

        private Pair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static Pair of(String key, String value) {
            return new Pair(key, value);
        }

        public String key() {
            return key;
        }

        public String value() {
            return value;
        }
    }
}
