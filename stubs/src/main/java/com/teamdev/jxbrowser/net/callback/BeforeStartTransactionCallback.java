/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UrlRequest;

import java.util.List;

/** Asked before a request starts; may replace its headers. */
public interface BeforeStartTransactionCallback {
    Response on(Params params);

    /** The request and its headers. */
    final class Params {
        private final UrlRequest urlRequest;
        private final List<HttpHeader> headers;

        public Params(UrlRequest urlRequest, List<HttpHeader> headers) {
            this.urlRequest = urlRequest;
            this.headers = headers;
        }

        public UrlRequest urlRequest() {
            return urlRequest;
        }

        public List<HttpHeader> httpHeaders() {
            return headers;
        }
    }

    /** Go on as is, or with these headers. */
    final class Response {
        private final List<HttpHeader> headers;

        private Response(List<HttpHeader> headers) {
            this.headers = headers;
        }

        public static Response proceed() {
            return new Response(null);
        }

        public static Response override(List<HttpHeader> headers) {
            return new Response(headers);
        }

        public List<HttpHeader> httpHeaders() {
            return headers;
        }
    }
}
