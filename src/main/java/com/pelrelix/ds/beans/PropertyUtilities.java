package com.pelrelix.ds.beans;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * Reads and writes bean properties through their descriptors, and reads the descriptors' hints
 * (values stored with PropertyDescriptor.setValue).
 */
public final class PropertyUtilities {

	private PropertyUtilities() {
	}

	/** The property value read through the descriptor's read method; null where it has none. */
	public static Object getProperty(Object bean, PropertyDescriptor pd) throws IllegalAccessException, InvocationTargetException {
		Method m = pd.getReadMethod();
		// A property without a read method gives null, the same as a getter that returns null.
		// Exceptions thrown by the getter arrive wrapped in InvocationTargetException.
		return m == null ? null : m.invoke(bean);
	}

	/** The value of the named property of the bean. */
	public static Object getProperty(Object bean, String propertyName) throws IllegalAccessException, InvocationTargetException {
		// An unknown name throws IllegalAccessException rather than giving null.
		return getProperty(bean, findDescriptor(bean, propertyName));
	}

	/** Writes the value through the descriptor's write method. */
	public static void setProperty(Object bean, PropertyDescriptor pd, Object value) throws IllegalAccessException, InvocationTargetException {
		Method m = pd.getWriteMethod();
		if (m == null) {
			// A missing setter is reported as IllegalAccessException, so callers cannot tell it
			// apart from a refused access.
			throw new IllegalAccessException("Property " + pd.getName() + " is read-only");
		}
		m.invoke(bean, value);
	}

	/** Writes the value of the named property of the bean. */
	public static void setProperty(Object bean, String propertyName, Object value) throws IllegalAccessException, InvocationTargetException {
		setProperty(bean, findDescriptor(bean, propertyName), value);
	}

	private static PropertyDescriptor findDescriptor(Object bean, String propertyName) throws IllegalAccessException {
		// The first descriptor whose name matches exactly, case included, wins.
		for (PropertyDescriptor pd : BeanUtilities.getPropertyDescriptors(bean)) {
			if (pd.getName().equals(propertyName)) {
				return pd;
			}
		}
		throw new IllegalAccessException("No property " + propertyName + " in " + bean.getClass().getName());
	}

	/** True when the property has no write method or is marked "readOnly". */
	public static boolean isReadOnly(Object bean, PropertyDescriptor pd) {
		// Only Boolean.TRUE counts as marked; any other hint value, such as the string "true",
		// leaves the property writable.
		return pd.getWriteMethod() == null || Boolean.TRUE.equals(pd.getValue("readOnly"));
	}

	/** True for a property that is not stored with the model ("transient"). */
	public static boolean isTransient(PropertyDescriptor pd) {
		return Boolean.TRUE.equals(pd.getValue("transient"));
	}

	/** True for a property stored with the session rather than the model ("sessionStored"). */
	public static boolean isSessionStored(PropertyDescriptor pd) {
		return Boolean.TRUE.equals(pd.getValue("sessionStored"));
	}

	/** True when the editor reports every change, not only the committed one ("notifyAllChanges"). */
	public static boolean getNotifyAllChanges(PropertyDescriptor pd) {
		return Boolean.TRUE.equals(pd.getValue("notifyAllChanges"));
	}

	/** Marks the property as one that may take a default value ("defaultCapable"). */
	public static void setDefaultCapable(PropertyDescriptor pd, boolean capable) {
		pd.setValue("defaultCapable", Boolean.valueOf(capable));
	}

	/** The order of the property among others ("mergeOrder"); null if not set. */
	public static Integer getMergeOrder(PropertyDescriptor pd) {
		Object o = pd.getValue("mergeOrder");
		// A hint of any other type, such as a Long, reads as null.
		return o instanceof Integer ? (Integer) o : null;
	}

	/** The category the property is listed under ("category"); null if not set. */
	public static String getCategory(PropertyDescriptor pd) {
		// A hint that is not a String throws ClassCastException here.
		return (String) pd.getValue("category");
	}

	/** The text the assistant shows for the property ("assistantText"); null if not set. */
	public static String getAssistantText(PropertyDescriptor pd) {
		return (String) pd.getValue("assistantText");
	}

	/**
	 * True when changing the property of the atom first needs the atom overridden: the atom is based
	 * on another.
	 */
	public static boolean canAutoOverride(GrAtom atom, PropertyDescriptor pd) {
		return atom.getBase() != null;
	}
}
