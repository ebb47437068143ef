package com.beltefen.indiaes.service.gui.browser;

import java.util.ArrayList;

/**
 * Cookie utilities: extract bottom level domains from host name.
 */
public final class CookieUtils
{
    // prevent instance creation
    private CookieUtils()
    {
    }


    /**
     * Gets bottom level domains from host name.<br>
     * Example: from www.online.microsoft.com returns array [.online.microsoft.com, .microsoft.com]
     * 
     * @param host host name
     * @return array with bottom level domains
     */
    public static String[] getBottomLevelDomains(String host)
    {
        // collect bottom level domains into the array list
        final ArrayList<String> domains = new ArrayList<String>();

        String str = host;
        // After the first pass str begins with a dot, so searching from index 2 skips that dot and
        // a dot right after it, finding the next label boundary.
        for (int pos = str.indexOf('.'); pos != -1; pos = str.indexOf('.', 2))
        {
            str = str.substring(pos);

            // no dot left, so no domains could be extracted
            final int firstPoint = str.indexOf('.');
            if (firstPoint == -1)
            {
                break;
            }

            // only the top level domain is left, so extraction is finished
            final int secondPoint = str.indexOf('.', firstPoint + 1);
            // Stopping at a single remaining dot keeps top level domains like ".com" out of the
            // result.
            if (secondPoint == -1)
            {
                break;
            }

            domains.add(str);
        }

        // An empty array comes back for a host with no dots or with just one, e.g. "localhost" or
        // "example.com".
        return domains.toArray(new String[domains.size()]);
    }
}
