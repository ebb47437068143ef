/*
 * Hands out one lazily created factory that picks a response handler from the HTTP method string.
 * "GET" and "POST" get their dedicated handlers, and any other method gets the default handler,
 * which is given the method name.
 */
package com.beltefen.indiaes.service.httpclient;

import org.apache.http.HttpResponse;

public final class HttpResponseFactory {

    private static HttpResponseFactory self = null;

    private HttpResponseFactory() {
    }

    public static HttpResponseFactory getInstance() {
        if (self == null) {
            self = new HttpResponseFactory();
        }
        return self;
    }

    /**
     * Matching is case-sensitive, so "post" gets the default handler and not the POST one.
     */
    public HttpResponseHandler getHandler(final HttpClientServiceImpl parent, final String method, final HttpResponse response) {
        HttpResponseHandler handler = null;
        if ("GET".equals(method)) {
            handler = new HttpGETResponseHandler(parent, response);
        } else if (HttpPOSTResponseHandler.HANDLING_TYPE.equals(method)) {
            handler = new HttpPOSTResponseHandler(parent, response);
        } else {
            handler = new HttpDefaultResponseHandler(parent, response, method);
        }
        return handler;
    }
}
