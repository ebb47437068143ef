package com.beltefen.indiaes.service.interfaces.httpclient;

/**
 * A SOAP exchange of the HTTP client failed.
 */
public class HttpClientSoapException extends HttpClientException {

    private static final long serialVersionUID = 1L;

    /**
     * The only constructor takes a cause, so the underlying SOAP error stays attached.
     */
    public HttpClientSoapException(String id, String message, Throwable cause) {
        super(id, message, cause);
    }
}
