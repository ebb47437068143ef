package com.beltefen.indiaes.service.interfaces;

/**
 * Error of a kernel service: a log id, a short message and optional parameters.
 */
public class XentryServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String id;

    /**
     * May be null. Only the constructors taking a param or an array set it.
     */
    private final Object[] params;

    public XentryServiceException(String id, String shortMessage) {
        // The casts pick the array constructor, so null here means no parameters rather than one
        // null parameter.
        this(id, shortMessage, (Object[]) null, null);
    }

    public XentryServiceException(String id, String shortMessage, Throwable cause) {
        this(id, shortMessage, (Object[]) null, cause);
    }

    public XentryServiceException(String id, String shortMessage, Object param) {
        // Wraps the single value, even null, as a one-element array.
        this(id, shortMessage, new Object[] { param }, null);
    }

    public XentryServiceException(String id, String shortMessage, Object param, Throwable cause) {
        this(id, shortMessage, new Object[] { param }, cause);
    }

    public XentryServiceException(String id, String shortMessage, Object[] params) {
        this(id, shortMessage, params, null);
    }

    public XentryServiceException(String id, String shortMessage, Object[] params, Throwable cause) {
        super(shortMessage, cause);
        this.id = id;
        this.params = params;
    }

    public String getId() {
        return id;
    }
}
