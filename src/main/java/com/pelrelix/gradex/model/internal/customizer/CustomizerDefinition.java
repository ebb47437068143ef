package com.pelrelix.gradex.model.internal.customizer;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * One customizer contributed to an extension point: the model class it is for (attribute "model"),
 * the customizer class (attribute "class") and its priority (attribute "priority", higher wins).
 */
public class CustomizerDefinition {
	private final IConfigurationElement element;

	public CustomizerDefinition(IConfigurationElement element) {
		this.element = element;
	}

	public String getCustomizerClassName() {
		return element.getAttribute("class");
	}

	public int getPriority() {
		String p = element.getAttribute("priority");
		try {
			// Missing or non-numeric gives 0: " 3 " gives 3, "high" gives 0.
			return p == null ? 0 : Integer.parseInt(p.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Creates the customizer through the contributing bundle; null when that fails. */
	public Object createCustomizer() {
		try {
			return element.createExecutableExtension("class");
		} catch (Exception e) {
			return null;
		}
	}
}
