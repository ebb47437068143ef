package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;

/**
 * A property descriptor, which knows about the existence of a specialized LocaleTextBlockPropertyEditor.
 */
public class LocaleTextBlockPropertyDescriptor extends LocalePropertyDescriptor {

	public LocaleTextBlockPropertyDescriptor(final String property,final Class cls) throws IntrospectionException {
		super(property, cls);
	}
	/**
	 * Looks up the LocaleTextBlockPropertyEditor class on the default location.
	 * It will not abort but write a debug log and return null if it should be missing.
	 */
	public Class getDefaultPropertyEditorClass() throws Exception {
		// Returns the editor class that this descriptor pairs with, or null when that class cannot
		// be loaded, so a missing editor never stops bean introspection.
		try {
			return loadPropertyEditorClass("com.pelrelix.ds.gradex.beans.LocaleTextBlockPropertyEditor");
		}
		catch (ClassNotFoundException e) {
			// A missing editor is expected here, so it is logged at debug level only and no
			// exception propagates. Callers must handle the null result.
			ApplicationLogger.getLogger(getClass()).debug("getDefaultPropertyEditorClass null");
			return null; // no error
		}
	}

}
