package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

/**
 * Descriptor of a File property: whether files or directories are chosen, and whether to open or save.
 */
public class FilePropertyDescriptor extends AbstractPropertyDescriptor {

	public FilePropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// Set in both constructors so that every file property uses the file editor.
		setPropertyEditorClass(FilePropertyEditor.class);
	}

	public FilePropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setPropertyEditorClass(FilePropertyEditor.class);
	}

	/** The JFileChooser selection mode: 0 files, 1 directories, 2 both (descriptor value "fileSelectionMode"). */
	public int getFileSelectionMode() {
		Object v = getValue("fileSelectionMode");
		// An unset or non-Integer value gives 0, files only.
		return v instanceof Integer ? (Integer) v : 0;
	}

	/** 0 to open a file, 1 to save one (descriptor value "mode"). */
	public int getMode() {
		Object v = getValue("mode");
		// An unset or non-Integer value gives 0, open.
		return v instanceof Integer ? (Integer) v : 0;
	}
}
