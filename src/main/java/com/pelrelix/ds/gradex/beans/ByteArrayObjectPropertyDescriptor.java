package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.ByteArrayValue;

/**
 * An Object property holding bytes (or their hex dump) or a reference to a byte-array value.
 */
public class ByteArrayObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public ByteArrayObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// Set in both constructors so that references always resolve to ByteArrayValue objects.
		setObjectClass(ByteArrayValue.class);
	}

	public ByteArrayObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setObjectClass(ByteArrayValue.class);
	}

	/** The bytes the atom's property holds or refers to; null when unset. */
	public static byte[] getByteArray(GrAtom atom, String propertyName) {
		// This follows the rules of ByteArrayPropertyDescriptor.getByteArray, so a malformed hex
		// string throws NumberFormatException.
		return ByteArrayPropertyDescriptor.getByteArray(atom, getPropertyValue(atom, propertyName));
	}
}
