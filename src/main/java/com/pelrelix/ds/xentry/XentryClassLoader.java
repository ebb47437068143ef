package com.pelrelix.ds.xentry;

import com.pelrelix.ds.net.ClassLoaderManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.Platform;

/**
 * Includes common methods to access the proper class loader and resources.
 */
public class XentryClassLoader
{
    /**
     * Static and shared by the whole process; the last call to setClassFinder wins, and passing
     * null restores the default loader.
     */
    private static XentryClassFinder finder;

    public static void setClassFinder(XentryClassFinder finder)
    {
        XentryClassLoader.finder = finder;
    }

    /**
     * Calls a custom class loader if one has been set, otherwise uses a default loader that loads classes from loaded
     * jar files.
     * 
     * @param className
     *            Class name to load
     * @return Loaded class
     * @throws ClassNotFoundException thrown by used class loader
     */
    public static Class<?> loadClass(String className) throws ClassNotFoundException
    {
        if (finder != null)
        {
            return finder.loadClass(className);
        } // end if
        else
        {
            return ClassLoaderManager.loadClass(className);
        } // end else
    }

    public static URL getResource(String name, Class<?> clazz)
    {
        // The product bundle is searched first, so a resource there shadows one of the same name
        // in the given class's loader. Platform.getProduct() must be non-null here.
        URL url = Platform.getProduct().getDefiningBundle().getResource(name);
        if (url == null)
        {
            url = clazz.getClassLoader().getResource(name);
        } // end if

        return url;
    }

    /**
     * Returns null both when the resource is missing and when opening it fails; the caller owns
     * and must close a returned stream.
     */
    public static InputStream getResourceAsStream(String name, Class<?> clazz)
    {
        InputStream inStream = null;
        URL url = getResource(name, clazz);
        if (url != null)
        {
            try
            {
                inStream = url.openStream();
            }
            catch (IOException e)
            {
                // stream stays null if the resource cannot be opened
            } // end try
        } // end if

        return inStream;
    }
}
