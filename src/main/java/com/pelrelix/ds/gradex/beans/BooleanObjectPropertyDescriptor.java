package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * An Object property holding a Boolean or a reference to a Boolean value.
 */
public class BooleanObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public BooleanObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// Set in both constructors so that references always resolve to BooleanValue objects.
		setObjectClass(BooleanValue.class);
	}

	public BooleanObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setObjectClass(BooleanValue.class);
	}

	/** The Boolean the atom's property holds or refers to; null when unset. */
	public static Boolean getBoolean(GrAtom atom, String propertyName) {
		Object v = resolve(atom, propertyName, Boolean.class, BooleanValue.class);
		// A plain Boolean passes through and a BooleanValue is unwrapped; any other non-null
		// result fails the cast.
		return v instanceof BooleanValue ? ((BooleanValue) v).getBooleanValue() : (Boolean) v;
	}

	/** As getBoolean, with false for unset. */
	public static boolean get_boolean(GrAtom atom, String propertyName) {
		// Both unset and FALSE give false.
		return Boolean.TRUE.equals(getBoolean(atom, propertyName));
	}
}
