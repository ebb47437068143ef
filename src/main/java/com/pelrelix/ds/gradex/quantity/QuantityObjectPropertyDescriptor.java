package com.pelrelix.ds.gradex.quantity;

import java.beans.IntrospectionException;

import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;

/**
 * An Object property holding a quantity or a reference to a quantity value object. The editor reads
 * the descriptor values "initialValue" (Quantity), "nominalOnly" (Boolean) and "validQuantityTypes"
 * (QuantityType[]).
 */
public class QuantityObjectPropertyDescriptor extends ObjectPropertyDescriptor {

	public QuantityObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		// The referenced object class is always QuantityValueObject, whatever bean class is given.
		setObjectClass(QuantityValueObject.class);
	}

	public QuantityObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName,
			String writeMethodName) throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		setObjectClass(QuantityValueObject.class);
	}

	/** The quantity a new value starts from; null for the editor's default. */
	public Quantity getInitialValue() {
		// A value of another type under "initialValue" fails this cast with ClassCastException; a
		// missing one gives null.
		return (Quantity) getValue("initialValue");
	}

	/** True when only a nominal value, no limits, may be entered. */
	public boolean getNominalOnly() {
		// A missing or non-Boolean "nominalOnly" value reads as false.
		return Boolean.TRUE.equals(getValue("nominalOnly"));
	}

	/** The quantity types a value may have; null for all. */
	public QuantityType[] getValidQuantityTypes() {
		// As for the initial value, a missing entry gives null and a value of another type fails
		// the cast.
		return (QuantityType[]) getValue("validQuantityTypes");
	}
}
