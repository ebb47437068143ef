/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UploadData;

import java.util.ArrayList;
import java.util.List;

/** A url to load, with upload data and extra headers. */
public final class LoadUrlParams {
    private final String url;
    private final UploadData uploadData;
    private final List<HttpHeader> extraHeaders;

    private LoadUrlParams(Builder b) {
        url = b.url;
        uploadData = b.uploadData;
        extraHeaders = new ArrayList<>(b.headers);
    }

    public static Builder newBuilder(String url) {
        return new Builder(url);
    }

    public String url() {
        return url;
    }

    public UploadData uploadData() {
        return uploadData;
    }

    public List<HttpHeader> extraHeaders() {
        return extraHeaders;
    }

    /** Builder of load parameters. */
    public static final class Builder {
        private final String url;
        private UploadData uploadData;
        private final List<HttpHeader> headers = new ArrayList<>();

        private Builder(String url) {
            this.url = url;
        }

        public Builder uploadData(UploadData data) {
            uploadData = data;
            return this;
        }

        public Builder addExtraHeader(HttpHeader header) {
            headers.add(header);
            return this;
        }

        public LoadUrlParams build() {
            return new LoadUrlParams(this);
        }
    }
}
