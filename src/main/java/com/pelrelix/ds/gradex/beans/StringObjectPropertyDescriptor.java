package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.StringValue;

/**
 * An Object property holding a String or a reference to a String value.
 */
public class StringObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public StringObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// References resolve to StringValue through the object class fallback; the other
		// constructor sets the same.
		setObjectClass(StringValue.class);
	}

	public StringObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setObjectClass(StringValue.class);
	}

	/** The String the atom's property holds or refers to; null when unset. */
	public static String getString(GrAtom atom, String propertyName) {
		Object v = resolve(atom, propertyName, String.class, StringValue.class);
		// A resolved object that is neither StringValue nor String makes this cast throw
		// ClassCastException.
		return v instanceof StringValue ? ((StringValue) v).getStringValue() : (String) v;
	}
}
