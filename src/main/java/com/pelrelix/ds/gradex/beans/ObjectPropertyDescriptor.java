package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * A property of type Object: it holds a value of its own or a reference to a model object of the
 * reference class, whose value is then used.
 */
public class ObjectPropertyDescriptor extends AbstractPropertyDescriptor {

	private Class<?> objectClass;
	private Class<?> referenceClass;

	public ObjectPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public ObjectPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}

	public void setObjectClass(Class<?> objectClass) {
		this.objectClass = objectClass;
	}

	/** The class that a reference of the property must resolve to. */
	public Class<?> getReferenceClass() {
		// The reference class wins when set; otherwise the object class is used, and the result is
		// null when neither was set.
		return referenceClass != null ? referenceClass : objectClass;
	}

	public void setReferenceClass(Class<?> referenceClass) {
		this.referenceClass = referenceClass;
	}

	/** Whether a reference of the property is saved as CDATA in the model file. */
	public void setSaveRefAsCData(boolean saveRefAsCData) {
		setValue("saveRefAsCData", Boolean.valueOf(saveRefAsCData));
	}

	/** Whether the property may hold an embedded atom instead of a reference. */
	public void setAllowEmbedded(boolean allowEmbedded) {
		setValue("allowEmbedded", Boolean.valueOf(allowEmbedded));
	}

	/** How far the editor looks for reference targets (0 the model, 1 the owner's children). */
	public void setReferenceScope(int referenceScope) {
		setValue("referenceScope", Integer.valueOf(referenceScope));
	}

	/** The raw value of the named Object property of the atom, read through its getter ("get" + Name). */
	protected static Object getPropertyValue(GrAtom atom, String propertyName) {
		try {
			// The getter is looked up by name only and must be public and take no arguments; "is"
			// getters are never tried.
			Method m = atom.getClass().getMethod("get" + capitalize1(propertyName));
			return m.invoke(atom);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible getter, or one that throws, becomes an
			// IllegalArgumentException that keeps the cause.
			throw new IllegalArgumentException("No readable property " + propertyName + " in " + atom.getClass().getName(), e);
		}
	}

	/**
	 * The value of the named property: a value of the given literal class as it is, a model object of
	 * the value class as it is, else the reference resolved from the atom (null where it resolves to nothing).
	 */
	protected static Object resolve(GrAtom atom, String propertyName, Class<?> literalClass, Class<?> valueClass) {
		Object value = getPropertyValue(atom, propertyName);
		// Null, literal values and model objects of the value class pass through; only other
		// values are treated as references.
		if (value == null || literalClass.isInstance(value) || valueClass.isInstance(value)) {
			return value;
		}
		// Resolved through the atom, with the value class as the type the reference must yield.
		return atom.getRefObject(value, valueClass);
	}
}
