package com.beltefen.indiaes.service.interfaces.httpclient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Called after each request of the HTTP client: with the response, or with the exception that ended it.
 */
public interface PostExecuteHandler {

    /**
     * Called with either the response or the exception, so expect one of them to be null.
     */
    void onPostExecute(HttpUriRequest request, HttpResponse response, Exception exception);
}
