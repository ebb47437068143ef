/*
 * Resolves the URL to navigate to from the tactic's target. When the target resolves to a
 * StringValue, its text is resolved against the session root, with ".gmf" swapped for ".xml" at
 * design time. Any other target, or a malformed URL, falls back to the superclass result.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.Beans;
import java.net.MalformedURLException;
import java.net.URL;

public class NavigateTacticInDia extends NavigateTactic
{
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(NavigateTacticInDia.class);
    private static final String GMF_EXT = ".gmf";
    private static final String XML_EXT = ".xml";
    
    public URL getNavigateUrl() 
    {
        try {
            Object target = getRefObject(getTarget(), Object.class);
            if (target instanceof StringValue) {
                String urlString = ((StringValue)target).getStringValue();
                // contains() matches ".gmf" anywhere in the string, and replace() rewrites every
                // match, so "a.gmf/b.gmf" becomes "a.xml/b.xml".
                if (Beans.isDesignTime() && urlString.contains(GMF_EXT)) {
                    urlString = urlString.replace(GMF_EXT, XML_EXT);
                }
                // A relative string resolves against the root, so root "file:/app/" with
                // "page.xml" gives "file:/app/page.xml". An absolute string replaces the root
                // entirely.
                URL url = new URL(getSession().getRoot(), urlString);
                LOGGER.info("XENTRY.TACTICCORE.0078", "Navigate to " + url);
                return url;
            }
        } catch (MalformedURLException e) {
            LOGGER.error("XENTRY.TACTICCORE.0077", e, e); //$NON-NLS-1$
        }
        return super.getNavigateUrl();
    }

}
