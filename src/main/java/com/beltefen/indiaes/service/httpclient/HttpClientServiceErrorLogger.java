/*
 * Builds log text for an HTTP call after it has run, and is called once per request as a
 * post-execute hook. Each message starts with the request's tracking id, which is read from a
 * header or a query parameter as the constructor sets. With debug logging on, it logs the method,
 * URI and request body, and adds the response body to the response message. The status line is
 * added whenever a response exists. The response message is logged as an error, with the subject
 * in front, only when an exception is passed; otherwise it is logged at debug.
 */
package com.beltefen.indiaes.service.httpclient;

import com.beltefen.indiaes.service.interfaces.httpclient.HttpResponseSupport;
import com.beltefen.indiaes.service.interfaces.httpclient.PostExecuteHandler;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.GzipCompressingEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;

public class HttpClientServiceErrorLogger implements PostExecuteHandler {
    protected static final String NEW_LINE = "\n";

    /**
     * Chooses whether getRequestInfo looks up trackingIdName among the request headers or the URI
     * query parameters.
     */
    public enum TrackingIdLocation {
        HEADER,
        PARAMS;
    }

    private static final ApplicationLogger LOGGER
            = ApplicationLogger.getLogger(HttpClientServiceErrorLogger.class);
    private final String msgSubject;
    private final String trackingIdName;
    private final TrackingIdLocation trackingIdStorage;

    public HttpClientServiceErrorLogger(String msgSubject, String trackingIdName, TrackingIdLocation trackingIdStorage) {
        this.msgSubject = msgSubject;
        this.trackingIdName = trackingIdName;
        this.trackingIdStorage = trackingIdStorage;
    }

    /**
     * Returns an empty string when the id is absent, so the message then reads "Request " or
     * "Response " followed directly by a newline.
     */
    private String getRequestInfo(HttpUriRequest request) {
        if (trackingIdStorage == TrackingIdLocation.HEADER) {
            Header header = request.getFirstHeader(trackingIdName);
            return header != null ? header.toString() : "";
        }
        else {
            // Only the first query parameter with a matching name is used; for example, ...?tid=42
            // with trackingIdName "tid" gives "tid: 42".
            List<NameValuePair> params = new URIBuilder(request.getURI()).getQueryParams();
            for (NameValuePair param : params) {
                if (trackingIdName.equals(param.getName())) {
                    return trackingIdName + ": " + param.getValue();
                }
            }
        }

        return "";
    }

    @Override
    public void onPostExecute(HttpUriRequest request, HttpResponse response, Exception exception) {
        // The request details are built only at debug level, so writing out the request body costs
        // nothing otherwise.
        if (LOGGER.isDebugEnabled()) {
            StringBuilder requestDetail = new StringBuilder("Request ");
            requestDetail.append(getRequestInfo(request))
                    .append(NEW_LINE)
                    .append(request.getMethod())
                    .append(" ")
                    .append(request.getURI())
                    .append(NEW_LINE);

            appendRequestBody(requestDetail, request);

            LOGGER.debug(requestDetail);
        }

        StringBuilder responseDetail = new StringBuilder("Response ");
        responseDetail.append(getRequestInfo(request))
                .append(NEW_LINE);

        // With a null response the message holds only the tracking line, plus the subject if there
        // is an exception.
        if (response != null) {
            responseDetail.append(response.getStatusLine().getStatusCode())
                    .append(": ")
                    .append(response.getStatusLine().getReasonPhrase())
                    .append(NEW_LINE);

            // The response body is read only at debug level, even when the call failed and an
            // error is logged.
            if (LOGGER.isDebugEnabled()) {
                appendResponseBody(responseDetail, response);
            }
        }

        if (exception != null) {
            // The subject goes in front of the word "Response", so an error line reads subject,
            // "Response", then the tracking id.
            responseDetail.insert(0, msgSubject)
                    .append(NEW_LINE);
            LOGGER.error("XENTRY.IFMCORE.0139", responseDetail, exception);
        }
        else {
            LOGGER.debug(responseDetail);
        }
    }

    private void appendRequestBody(StringBuilder requestDetail, HttpUriRequest request) {
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                // The "Request body:" heading is added only after the entity has been written out,
                // so a failed write leaves no heading, and the request details are still logged
                // without a body.
                entity.writeTo(os);
                requestDetail.append("Request body:")
                        .append(NEW_LINE);
                // This entity writes gzip-compressed bytes, so they are decompressed before
                // logging to keep the text readable.
                if (entity instanceof GzipCompressingEntity) {
                    requestDetail.append(decompress(os));
                } else {
                    requestDetail.append(os.toString(Consts.UTF_8.name()));
                }
            } catch (IOException ex) {
                LOGGER.error("XENTRY.IFMCORE.0141", "Can't get body of the request. ", ex);
            }
        }
    }

    private String decompress(ByteArrayOutputStream compressedOutputStream) throws IOException {
        StringBuilder result = new StringBuilder();
        // This size is used both for the GZIP stream's input buffer and for each chunk read from
        // it.
        int bufferSize = 32;
        try (ByteArrayInputStream is = new ByteArrayInputStream(compressedOutputStream.toByteArray());
             GZIPInputStream compressedIs = new GZIPInputStream(is, bufferSize)) {
            byte[] data = new byte[bufferSize];
            int bytesOut;
            while ((bytesOut = compressedIs.read(data)) != -1) {
                result.append(new String(data, 0, bytesOut, StandardCharsets.UTF_8));
            }
            return result.toString();
        }
    }

    private void appendResponseBody(StringBuilder responseDetail, HttpResponse response) {
        try {
            String responseBody = HttpResponseSupport.getResponseBodyAsString(response, true);
            if (!StringUtilities.isEmptyString(responseBody)) {
                responseDetail.append("Response body:").append(NEW_LINE).append(responseBody);
            }
        } catch (IOException | ParseException | IllegalArgumentException ex) {
            LOGGER.error("XENTRY.IFMCORE.0140", "Can't get body of the response. ", ex);
        }
    }
}
