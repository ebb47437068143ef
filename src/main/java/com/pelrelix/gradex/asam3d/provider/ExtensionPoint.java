package com.pelrelix.gradex.asam3d.provider;

import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.core.ExtensionPointUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the plug-ins registered at an extension point: of the Eclipse extension registry, else of the
 * plugin.xml files on the class path (ExtensionPointUtils).
 */
public final class ExtensionPoint
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ExtensionPoint.class);

	private ExtensionPoint()
	{
	}

	/**
	 * Creates an instance of the class named by the attribute of each element with the name below the
	 * extension point (namespace, point id); with onlyValid, instances of another type are skipped.
	 */
	public static <T> List<T> getInstances(Class<T> type, String namespace, String pointId, String elementName,
			String classAttribute, boolean onlyValid)
	{
		List<T> result = new ArrayList<>();
		for (IConfigurationElement e : ExtensionPointUtils.getConfigurationElements(namespace, pointId))
		{
			// Elements with other names under the same point are skipped, never created.
			if (!elementName.equals(e.getName()))
			{
				continue;
			}
			try
			{
				Object o = e.createExecutableExtension(classAttribute);
				if (type.isInstance(o))
				{
					result.add(type.cast(o));
				}
				else if (!onlyValid)
				{
					// Not caught below: without onlyValid one element of a wrong type ends the
					// whole search.
					throw new ClassCastException(o.getClass() + " is no " + type);
				}
			}
			catch (CoreException ex)
			{
				// A class that cannot be created is only logged; the other elements still load.
				LOGGER.warn("XENTRY.ASAM3DGALCORE.0000", "Extension " + e.getAttribute(classAttribute) + " not created", ex);
			}
		}
		return result;
	}
}
