/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequest;

/** Asked before the upload data of a request is sent. */
public interface BeforeSendUploadDataCallback {
    Response on(Params params);

    /** The request and its data. */
    final class Params {
        private final UrlRequest urlRequest;
        private final UploadData uploadData;

        public Params(UrlRequest urlRequest, UploadData uploadData) {
            this.urlRequest = urlRequest;
            this.uploadData = uploadData;
        }

        public UrlRequest urlRequest() {
            return urlRequest;
        }

        public UploadData uploadData() {
            return uploadData;
        }
    }

    /** Send the data. */
    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
