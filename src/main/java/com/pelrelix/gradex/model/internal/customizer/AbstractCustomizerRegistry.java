package com.pelrelix.gradex.model.internal.customizer;

import com.pelrelix.gradex.core.ExtensionPointUtils;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Base of the registries of customizers contributed through an extension point.
 */
public abstract class AbstractCustomizerRegistry {

	public abstract CustomizerDefinition[] getCustomizerDefinitions();

	/** The definitions contributed to the extension point; none when no registry runs. */
	protected CustomizerDefinition[] getCustomizerDefinitions(String namespace, String extensionPointId) {
		// One definition per element, in the same order; nothing is filtered or created here.
		IConfigurationElement[] elements = ExtensionPointUtils.getConfigurationElements(namespace, extensionPointId);
		// Empty when the extension point is unknown.
		CustomizerDefinition[] definitions = new CustomizerDefinition[elements.length];
		for (int i = 0; i < elements.length; i++) {
			definitions[i] = new CustomizerDefinition(elements[i]);
		}
		return definitions;
	}
}
