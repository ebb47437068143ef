package com.beltefen.indiaes.service.interfaces.browser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A GET or POST request (method "post" unless set) with its parameters, for the browser to send.
 */
public class HTTPRequest {

    /**
     * Lower case. Match it against method names such as "GET" while ignoring case.
     */
    private String method = "post";

    private final List<HTTPRequestParameter> parameters = new ArrayList<>();

    public String getMethod() {
        return method;
    }

    public void addParameter(HTTPRequestParameter parameter) {
        parameters.add(parameter);
    }

    public List<HTTPRequestParameter> getParameters() {
        // Returns the live list, not a copy, so changes made through it change the request.
        return parameters;
    }

    /** The parameters as name=value pairs joined by '&amp;', not encoded. */
    public String getHTTPRequestData() {
        return join(false);
    }

    /** The parameters URL-encoded as form data. */
    public String getEncodedHTTPRequestData() {
        return join(true);
    }

    /** The url with the encoded parameters appended as its query. */
    public String getUrlWithQueryParams(String url) {
        if (parameters.isEmpty()) {
            return url;
        }
        // Appends with '&' when the url already has a query. For example, "a?x=1" plus y=2 gives
        // "a?x=1&y=2".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + getEncodedHTTPRequestData();
    }

    private String join(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (HTTPRequestParameter p : parameters) {
            // The separator goes only between pairs, so a single parameter gives "n=v" with no
            // '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode ? enc(p.getName()) : p.getName()).append('=')
                    .append(encode ? enc(p.getValue()) : p.getValue());
        }
        return sb.toString();
    }

    private static String enc(String s) {
        // A null name or value becomes an empty string. For example, "a b" encodes as "a+b".
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
