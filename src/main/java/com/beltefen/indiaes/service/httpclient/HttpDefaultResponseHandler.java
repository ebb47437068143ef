package com.beltefen.indiaes.service.httpclient;

import org.apache.http.HttpResponse;

/**
 * Handles the response of a request of any other method (PUT, DELETE, ...) like a GET response.
 */
class HttpDefaultResponseHandler extends HttpGETResponseHandler {

    /**
     * The method name this handler reports, such as "PUT" or "DELETE". The status handling is
     * inherited unchanged from GET.
     */
    private final String method;

    HttpDefaultResponseHandler(HttpClientServiceImpl parent, HttpResponse response, String method) {
        super(parent, response);
        this.method = method;
    }

    /**
     * Reports the request's own method instead of "GET".
     */
    @Override
    public String getHandlingType() {
        return method;
    }
}
