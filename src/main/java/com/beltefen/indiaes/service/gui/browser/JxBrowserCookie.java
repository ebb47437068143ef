/*
 * Wraps a JxBrowser cookie so it can be passed around as an Apache HttpClient ClientCookie. Name,
 * value, domain, path and the secure flag are read from the wrapped cookie on each call. Comment,
 * comment URL, attributes, ports and version have fixed empty or zero answers, and the cookie
 * always reports itself as not persistent. The expiry date is derived from the wrapped expiration
 * time and drives isExpired.
 */
package com.beltefen.indiaes.service.gui.browser;

import com.teamdev.jxbrowser.cookie.Cookie;

import java.util.Arrays;
import java.util.Date;

import org.apache.http.cookie.ClientCookie;

/**
 * implementation of the Apache Httpclient ClientCookie interface wrapping a JxBrowser cookie
 */
public class JxBrowserCookie implements ClientCookie
{
    private Cookie jxCookie;


    public JxBrowserCookie(final Cookie jxCookie)
    {
        this.jxCookie = jxCookie;
    }


    @Override
    public String getName()
    {
        return jxCookie.name();
    }


    @Override
    public String getValue()
    {
        return jxCookie.value();
    }


    @Override
    public String getComment()
    {
        return null;
    }


    @Override
    public String getCommentURL()
    {
        return null;
    }


    @Override
    public Date getExpiryDate()
    {
        // An expiration time of zero milliseconds is read as no expiry and reported as null, so
        // callers must handle a null date.
        if (jxCookie.expirationTime().toMillis() == 0)
        {
            return null;
        }

        return new Date(jxCookie.expirationTime().toMillis());
    }


    @Override
    public boolean isPersistent()
    {
        return false;
    }


    @Override
    public String getDomain()
    {
        return jxCookie.domain();
    }


    @Override
    public String getPath()
    {
        return jxCookie.path();
    }


    @Override
    public int[] getPorts()
    {
        // An empty array rather than null, so callers can iterate without a null check.
        return new int[0];
    }


    @Override
    public boolean isSecure()
    {
        return jxCookie.isSecure();
    }


    @Override
    public int getVersion()
    {
        return 0;
    }


    @Override
    public boolean isExpired(final Date date)
    {
        // A cookie without an expiry date never counts as expired. Otherwise the check is strict:
        // with expiry at 1000 ms, a date of 1001 ms is expired but a date of exactly 1000 ms is
        // not.
        if (getExpiryDate() != null)
        {
            return date.after(getExpiryDate());
        }
        return false;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the wrapped cookie and is 0 when none is held.
        result = prime * result + ((jxCookie == null) ? 0 : jxCookie.hashCode());
        return result;
    }


    @Override
    public boolean equals(final Object obj)
    {
        // Comparing with a raw JxBrowser cookie delegates to the wrapped cookie's own equality.
        // Any other object, including another wrapper, falls back to identity comparison.
        if (obj instanceof Cookie)
        {
            return jxCookie.equals(obj);
        }
        else
        {
            return super.equals(obj);
        }
    }


    @Override
    public String getAttribute(final String name)
    {
        return null;
    }


    @Override
    public boolean containsAttribute(final String name)
    {
        return false;
    }


    /**
     * Package-private access to the wrapped cookie, for code in this package that must hand the
     * original back to JxBrowser.
     */
    Cookie getJxCookie()
    {
        return jxCookie;
    }


    @Override
    public String toString()
    {
        return "JxBrowserCookie [getName()=" + 
                this.getName() + ", getValue()=" + this.getValue() + ", getExpiryDate()=" + 
                this.getExpiryDate() + ", isPersistent()=" +
                this.isPersistent() + ", getDomain()=" + this.getDomain() + ", getPath()=" + 
                this.getPath() + ", getPorts()=" +
                Arrays.toString(this.getPorts()) + ", isSecure()=" + this.isSecure() + "]";
    }

}
