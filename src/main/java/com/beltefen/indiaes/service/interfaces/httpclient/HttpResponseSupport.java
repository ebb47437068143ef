package com.beltefen.indiaes.service.interfaces.httpclient;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Helpers for responses of the HTTP client.
 */
public final class HttpResponseSupport {

    private HttpResponseSupport() {
    }

    /**
     * The response body as text ("" without a body). With keepReadable the body is buffered in the response first,
     * so it can be read again afterwards.
     */
    public static String getResponseBodyAsString(HttpResponse response, boolean keepReadable) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        // A repeatable entity can already be read more than once, so it is not wrapped.
        if (keepReadable && !entity.isRepeatable()) {
            entity = new BufferedHttpEntity(entity);
            // The buffer must replace the original entity, or later readers would get the already
            // consumed stream.
            response.setEntity(entity);
        }
        // Without keepReadable the body stream is consumed here and cannot be read again.
        return EntityUtils.toString(entity);
    }
}
