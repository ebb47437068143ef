package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;
import java.io.File;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.FileValue;

/**
 * An Object property holding a file (or its path) or a reference to a file value, edited with the file editor.
 */
public class FileObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public FileObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		setObjectClass(FileValue.class);
		// The value kind and the file editor are set in both constructors.
		setPropertyEditorClass(FilePropertyEditor.class);
	}

	public FileObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setObjectClass(FileValue.class);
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

	/** The file the atom's property holds, names or refers to; null when unset. */
	public static File getFile(GrAtom atom, String propertyName) {
		Object v = getPropertyValue(atom, propertyName);
		if (v == null || v instanceof File) {
			return (File) v;
		}
		if (v instanceof String) {
			// A string is taken as a path; "" gives a File with an empty path, not null.
			return new File((String) v);
		}
		// Any other value is a reference resolved on the atom to a FileValue; an unresolved
		// reference gives null.
		Object target = v instanceof FileValue ? v : atom.getRefObject(v, FileValue.class);
		return target == null ? null : ((FileValue) target).getFileValue();
	}
}
