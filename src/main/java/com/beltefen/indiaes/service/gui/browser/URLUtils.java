package com.beltefen.indiaes.service.gui.browser;

/**
 * Utility class for URL's.
 */
public final class URLUtils
{
    // prevent instance creation of a utility class.
    private URLUtils()
    {
    }


    /**
     * Convert original String to URL string properly format.
     * 
     * @param originalContentLocation original content location
     * @return URL string properly format
     */
    public static String toURLstring(String originalContentLocation)
    {
        String ret = originalContentLocation;
        
        String filePrefix = "file://";
        if (ret != null && !ret.startsWith(filePrefix))
        {
            final int protoIdx = ret.indexOf(":");
            if (ret.length() > protoIdx + 1 && ret.charAt(protoIdx + 1) == '\\')
            {
                ret = filePrefix + ret.replaceAll("\\\\", "/");
            }
        }
        
        return ret;
    }
}
