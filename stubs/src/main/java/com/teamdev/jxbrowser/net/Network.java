/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.cookie.Cookie;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;
import com.teamdev.jxbrowser.net.event.RequestCompleted;
import com.teamdev.jxbrowser.net.event.ResponseBytesReceived;
import com.teamdev.jxbrowser.time.Timestamp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Network events and callbacks of an engine. It sends the http(s) requests of the engine's browsers: the headers
 * pass the BeforeStartTransactionCallback, the upload data the BeforeSendUploadDataCallback; the cookies of the
 * cookie store go with the request and the response's Set-Cookie headers come back into it.
 */
public class Network extends Observable {

    /** The answer of a request: status, Location header (of a redirect), body and its content type. */
    public static final class Answer {
        public final int status;
        public final String location;
        public final byte[] body;
        public final String type;

        Answer(int status, String location, byte[] body, String type) {
            this.status = status;
            this.location = location;
            this.body = body;
            this.type = type;
        }
    }

    /** Sends the request (POST if there is upload data, else GET); throws if the server cannot be reached. */
    public Answer send(String url, UploadData data, List<HttpHeader> extraHeaders, CookieStore cookies) throws IOException {
        UrlRequest request = new UrlRequest(url, data == null ? "GET" : "POST");
        List<HttpHeader> headers = new ArrayList<>(extraHeaders);
        StringBuilder cookieHeader = new StringBuilder();
        for (Cookie c : cookies.cookies(url)) {
            cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(c.name()).append('=').append(c.value());
        }
        if (cookieHeader.length() > 0) {
            headers.add(HttpHeader.of("Cookie", cookieHeader.toString()));
        }
        BeforeStartTransactionCallback start = callback(BeforeStartTransactionCallback.class);
        if (start != null) {
            BeforeStartTransactionCallback.Response r = start.on(new BeforeStartTransactionCallback.Params(request, headers));
            if (r != null && r.httpHeaders() != null) {
                headers = r.httpHeaders();
            }
        }
        // Sent with HttpURLConnection rather than Chromium, so the engine's Proxy settings and
        // AuthenticateCallback are not consulted here.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod(request.method());
        for (HttpHeader h : headers) {
            con.addRequestProperty(h.name(), h.value());
        }
        if (data != null) {
            BeforeSendUploadDataCallback upload = callback(BeforeSendUploadDataCallback.class);
            if (upload != null) {
                upload.on(new BeforeSendUploadDataCallback.Params(request, data));
            }
            if (data instanceof FormData && con.getRequestProperty("Content-Type") == null) {
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(bytes(data));
            }
        }
        int status = con.getResponseCode();
        byte[] body;
        try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
            body = in == null ? new byte[0] : in.readAllBytes();
        }
        String host = URI.create(url).getHost();
        for (Map.Entry<String, List<String>> field : con.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(field.getKey())) {
                continue;
            }
            for (String header : field.getValue()) {
                for (HttpCookie hc : HttpCookie.parse(header)) {
                    cookies.set(Cookie.newBuilder(hc.getDomain() == null ? host : hc.getDomain()).name(hc.getName())
                            .value(hc.getValue()).path(hc.getPath()).secure(hc.getSecure())
                            .expirationTime(new Timestamp(hc.getMaxAge() < 0 ? 0 : System.currentTimeMillis() + hc.getMaxAge() * 1000))
                            .build());
                }
            }
        }
        // Fired once with the whole body after it is read, whereas JxBrowser fires as chunks
        // arrive.
        if (body.length > 0) {
            fire(ResponseBytesReceived.class, new ResponseBytesReceived(body));
        }
        fire(RequestCompleted.class, new RequestCompleted(status));
        return new Answer(status, con.getHeaderField("Location"), body, con.getContentType());
    }

    private static byte[] bytes(UploadData data) {
        if (data instanceof TextData) {
            return ((TextData) data).text().getBytes(StandardCharsets.UTF_8);
        }
        if (data instanceof ByteData) {
            return ((ByteData) data).bytes();
        }
        StringBuilder sb = new StringBuilder();
        for (FormData.Pair p : ((FormData) data).data()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(p.key(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(p.value(), StandardCharsets.UTF_8));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
