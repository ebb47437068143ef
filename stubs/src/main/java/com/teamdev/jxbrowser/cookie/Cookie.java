/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.cookie;

import com.teamdev.jxbrowser.time.Timestamp;

import java.util.Objects;

/** A cookie of the engine's cookie store. */
public final class Cookie {
    private final String domain;
    private final String name;
    private final String value;
    private final String path;
    private final boolean secure;
    private final Timestamp expirationTime;

    private Cookie(Builder b) {
        domain = b.domain;
        name = b.name;
        value = b.value;
        path = b.path;
        secure = b.secure;
        expirationTime = new Timestamp(b.expiration);
    }

    public static Builder newBuilder(String domain) {
        return new Builder(domain);
    }

    public String domain() {
        return domain;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    public String path() {
        return path;
    }

    public boolean isSecure() {
        return secure;
    }

    public Timestamp expirationTime() {
        return expirationTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Cookie && Objects.equals(domain, ((Cookie) o).domain) && Objects.equals(name, ((Cookie) o).name)
                && Objects.equals(path, ((Cookie) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, name, path);
    }

    @Override
    public String toString() {
        return name + "=" + value + "; domain=" + domain + "; path=" + path;
    }

    /** Builder of a cookie. */
    public static final class Builder {
        private final String domain;
        private String name = "";
        private String value = "";
        private String path = "/";
        private boolean secure;
        private long expiration;

        private Builder(String domain) {
            this.domain = domain;
        }

        public Builder name(String v) {
            name = v;
            return this;
        }

        public Builder value(String v) {
            value = v;
            return this;
        }

        public Builder path(String v) {
            path = v == null ? "/" : v;
            return this;
        }

        public Builder secure(boolean v) {
            secure = v;
            return this;
        }

        public Builder expirationTime(Timestamp t) {
            expiration = t.toMillis();
            return this;
        }

        public Cookie build() {
            if (domain == null || domain.isEmpty()) {
                throw new IllegalArgumentException("Cookie without domain");
            }
            return new Cookie(this);
        }
    }
}
