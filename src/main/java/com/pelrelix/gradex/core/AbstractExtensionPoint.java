package com.pelrelix.gradex.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Base of readers of an extension point: its elements and typed attributes.
 */
public abstract class AbstractExtensionPoint {

	protected IConfigurationElement[] getConfigurationElements(String namespace, String extensionPointId) {
		return ExtensionPointUtils.getConfigurationElements(namespace, extensionPointId);
	}

	/**
	 * Creates the object the attribute names (a class) and checks its type.
	 * 
	 * @throws CoreException when it cannot be created or is not of the expected type
	 */
	protected Object createExecutableExtension(IConfigurationElement element, String attribute, Class<?> expected) throws CoreException {
		Object o = element.createExecutableExtension(attribute);
		// A null expected type skips the check.
		if (expected != null && !expected.isInstance(o)) {
			// A wrong type becomes a CoreException under the contributor's name, so callers handle
			// it like a failed creation.
			throw new CoreException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, element.getContributor().getName(),
					element.getAttribute(attribute) + " is not a " + expected.getName()));
		}
		return o;
	}

	/** The attribute as a Boolean; null when it is not set. */
	protected Boolean getBooleanAttribute(IConfigurationElement element, String name) {
		String v = element.getAttribute(name);
		// Any text but "true" (ignoring case, after trimming) gives false, not null.
		return v == null ? null : Boolean.valueOf(v.trim());
	}

	/** The attribute as an Integer; null when it is not set or not a number. */
	protected Integer getIntegerAttribute(IConfigurationElement element, String name) {
		String v = element.getAttribute(name);
		try {
			// For example " 12 " gives 12 and "abc" gives null.
			return v == null ? null : Integer.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
