package com.beltefen.indiaes.common.util.http;

/**
 * The reason code a single-sign-on server gives (SMAUTHREASON=n) when it sends a request to the login page.
 */
public final class HttpAuthReason {

    private final int code;

    private HttpAuthReason(int code) {
        this.code = code;
    }

    public static HttpAuthReason valueOf(int code) {
        // Gives a new instance on each call, so compare with equals, not ==.
        return new HttpAuthReason(code);
    }

    /** True for every reason but 0 (none). */
    public boolean failed() {
        return code != 0;
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HttpAuthReason && ((HttpAuthReason) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, code 7 gives "SMAUTHREASON=7".
        return "SMAUTHREASON=" + code;
    }
}
