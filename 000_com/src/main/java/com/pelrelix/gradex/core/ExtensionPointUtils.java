package com.pelrelix.gradex.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Reads contributions to Eclipse extension points. Outside an Eclipse runtime there is no extension registry and
 * every extension point is empty.
 */
public final class ExtensionPointUtils {

    private ExtensionPointUtils() {
    }

    /** The configuration elements contributed to the extension point (empty if there is none). */
    public static IConfigurationElement[] getConfigurationElements(String namespace, String extensionPointId) {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint point = registry == null ? null : registry.getExtensionPoint(namespace, extensionPointId);
        return point == null ? new IConfigurationElement[0] : point.getConfigurationElements();
    }

    /**
     * The elements of the extension point that have the given attribute (all if it is null) and, if given, the
     * element name.
     */
    public static IConfigurationElement[] getConfigurationElementsWithPriority(String extensionPoint,
            String elementName, String attribute, String priorityAttribute) {
        int dot = extensionPoint.lastIndexOf('.');
        IConfigurationElement[] all = getConfigurationElements(extensionPoint.substring(0, dot),
                extensionPoint.substring(dot + 1));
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
        int bestPriority = Integer.MIN_VALUE;
        for (IConfigurationElement e : elements) {
            String p = e.getAttribute("priority");
            int priority = p == null ? 0 : Integer.parseInt(p.trim());
            if (best == null || priority > bestPriority) {
                best = e;
                bestPriority = priority;
            }
        }
        return best;
    }

    /** A new instance of the class the attribute names, or null if it cannot be created. */
    public static Object fastInstance(IConfigurationElement element, String attribute) {
        try {
            return element.createExecutableExtension(attribute);
        } catch (CoreException e) {
            return null;
        }
    }
}
