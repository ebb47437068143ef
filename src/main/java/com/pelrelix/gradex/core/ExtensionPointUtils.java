package com.pelrelix.gradex.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * Reads contributions to Eclipse extension points. Outside an Eclipse runtime the extension points and
 * contributions of the plugin.xml files on the class path are read into a registry of their own.
 */
public final class ExtensionPointUtils {

    private static final Object TOKEN = new Object();

    private static IExtensionRegistry localRegistry;

    private ExtensionPointUtils() {
    }

    /** The Eclipse runtime's registry, else the one read from the plugin.xml files on the class path. */
    private static synchronized IExtensionRegistry getRegistry() {
        // Inside a running Eclipse platform its registry is used and no plugin.xml is read here.
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        if (registry != null) {
            return registry;
        }
        // Built once; later calls return the same registry, even when reading stopped early.
        if (localRegistry == null) {
            // Only holders of TOKEN may add contributions, and TOKEN stays private to this class.
            localRegistry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
            try {
                // Every plugin.xml the class loader can reach, from all jars and folders on the
                // class path.
                Enumeration<URL> plugins = ExtensionPointUtils.class.getClassLoader().getResources("plugin.xml");
                while (plugins.hasMoreElements()) {
                    URL url = plugins.nextElement();
                    try (InputStream in = url.openStream()) {
                        // The url names the contributor and the contribution, so each file counts
                        // as its own contributor; persist false caches nothing.
                        localRegistry.addContribution(in, ContributorFactorySimple.createContributor(url.toString()),
                                false, url.toString(), null, TOKEN);
                    }
                }
            } catch (IOException e) {
                // the contributions read so far stay
            }
        }
        return localRegistry;
    }

    /** The configuration elements contributed to the extension point (empty if there is none). */
    public static IConfigurationElement[] getConfigurationElements(String namespace, String extensionPointId) {
        IExtensionPoint point = getRegistry().getExtensionPoint(namespace, extensionPointId);
        // An unknown point gives an empty array, never null.
        return point == null ? new IConfigurationElement[0] : point.getConfigurationElements();
    }

    /**
     * The elements of the extension point that have the given attribute (all if it is null) and, if given, the
     * element name.
     */
    public static IConfigurationElement[] getConfigurationElementsWithPriority(String extensionPoint,
            String elementName, String attribute, String priorityAttribute) {
        // Takes the full id (namespace and point id in one string), unlike
        // getConfigurationElements.
        IExtensionPoint point = getRegistry().getExtensionPoint(extensionPoint);
        IConfigurationElement[] all = point == null ? new IConfigurationElement[0] : point.getConfigurationElements();
        List<IConfigurationElement> result = new ArrayList<>();
        for (IConfigurationElement e : all) {
            if ((elementName == null || elementName.equals(e.getName()))
                    && (attribute == null || e.getAttribute(attribute) != null)) {
                result.add(e);
            }
        }
        return result.toArray(new IConfigurationElement[0]);
    }

    /** The element with the highest integer "priority" attribute (missing counts as 0), or null if none. */
    public static IConfigurationElement findHighestPriority(IConfigurationElement[] elements) {
        IConfigurationElement best = null;
        // On ties the first element stays: with priorities 5, 7, 7 the first 7 wins. Empty input
        // gives null; a non-integer priority throws NumberFormatException.
        int bestPriority = Integer.MIN_VALUE;
        for (IConfigurationElement e : elements) {
            String p = e.getAttribute("priority");
            int priority = p == null ? 0 : Integer.parseInt(p.trim());
            // best == null takes the first element even at priority Integer.MIN_VALUE.
            if (best == null || priority > bestPriority) {
                best = e;
                bestPriority = priority;
            }
        }
        return best;
    }

    /** A new instance of the class the attribute names. */
    public static Object fastInstance(IConfigurationElement element, String attribute) throws CoreException {
        return element.createExecutableExtension(attribute);
    }
}
