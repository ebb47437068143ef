package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.IntegerValue;

/**
 * An Object property holding an Integer or a reference to an Integer value.
 */
public class IntegerObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public IntegerObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// References resolve to IntegerValue, because getReferenceClass falls back to the object
		// class when no reference class is set.
		setObjectClass(IntegerValue.class);
	}

	/** The Integer the atom's property holds or refers to; null when unset. */
	public static Integer getInteger(GrAtom atom, String propertyName) {
		Object v = resolve(atom, propertyName, Number.class, IntegerValue.class);
		if (v instanceof IntegerValue) {
			return ((IntegerValue) v).getIntegerValue();
		}
		// Other Number types are narrowed with intValue, so a Double 3.9 gives 3 and a large Long
		// loses its high bits.
		return v == null ? null : Integer.valueOf(((Number) v).intValue());
	}

	/** The int the atom's property holds or refers to; 0 when unset. */
	public static int getInt(GrAtom atom, String propertyName) {
		Integer i = getInteger(atom, propertyName);
		return i == null ? 0 : i.intValue();
	}
}
