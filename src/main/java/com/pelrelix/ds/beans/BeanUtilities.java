package com.pelrelix.ds.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.util.LinkedList;

import javax.swing.tree.TreePath;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * Bean introspection helpers.
 */
public final class BeanUtilities {

	private BeanUtilities() {
	}

	/** The BeanInfo of the class. */
	public static BeanInfo getBeanInfo(Class<?> c) throws IntrospectionException {
		return Introspector.getBeanInfo(c);
	}

	public static PropertyDescriptor[] getPropertyDescriptors(Class<?> c) throws IntrospectionException {
		PropertyDescriptor[] pds = getBeanInfo(c).getPropertyDescriptors();
		// Never returns null: a BeanInfo without descriptors gives an empty array.
		return pds == null ? new PropertyDescriptor[0] : pds;
	}

	public static PropertyDescriptor[] getPropertyDescriptors(Object bean) {
		try {
			return getPropertyDescriptors(bean.getClass());
		} catch (IntrospectionException e) {
			// The checked failure becomes an IllegalStateException naming the bean's class, so
			// this overload declares no checked exception.
			throw new IllegalStateException("No bean info for " + bean.getClass().getName(), e);
		}
	}

	/** The display name of the bean class from its BeanInfo. */
	public static String getDisplayName(Class<?> c) {
		try {
			return getBeanInfo(c).getBeanDescriptor().getDisplayName();
		} catch (IntrospectionException e) {
			throw new IllegalStateException("No bean info for " + c.getName(), e);
		}
	}

	/** The icon of the bean class from its BeanInfo (kind as in BeanInfo.getIcon), else the icon resource beside the class. */
	public static Image getIcon(Class<?> c, int kind) {
		Image image;
		try {
			image = getBeanInfo(c).getIcon(kind);
		} catch (IntrospectionException e) {
			// A failed introspection falls through to the icon resource instead of failing.
			image = null;
		}
		return image != null ? image : IconUtilities.getIcon(c, kind);
	}

	/**
	 * The descriptor of a dynamic property field: an instance of the class named like the field's
	 * class (or the nearest superclass that has one) plus "PropertyDescriptor", made with the field.
	 */
	public static PropertyDescriptor getDynamicPropertyDescriptor(DynamicPropertyField field) throws IntrospectionException {
		for (Class<?> c = field.getClass(); c != null; c = c.getSuperclass()) {
			Class<?> dc;
			try {
				// Uses the field class's own loader. Example: for a field class FooField the name
				// tried is FooFieldPropertyDescriptor, then the superclass name plus
				// PropertyDescriptor.
				dc = Class.forName(c.getName() + "PropertyDescriptor", true, c.getClassLoader());
			} catch (ClassNotFoundException e) {
				// No descriptor class for this class; try its superclass.
				continue;
			}
			try {
				// The first descriptor class found must have a public constructor taking a
				// DynamicPropertyField; if it cannot be built, superclasses are not tried.
				Constructor<?> ctor = dc.getConstructor(DynamicPropertyField.class);
				return (PropertyDescriptor) ctor.newInstance(field);
			} catch (ReflectiveOperationException e) {
				IntrospectionException ie = new IntrospectionException("Cannot create " + dc.getName());
				ie.initCause(e);
				throw ie;
			}
		}
		// Reached only when no class in the chain has a matching descriptor class.
		throw new IntrospectionException("No property descriptor for " + field.getClass().getName());
	}

	/**
	 * Calls the bean's public method of the given name with the arguments (e.g.
	 * addPropertyChangeListener(listener)); a bean without such a method is left alone.
	 */
	private static void invokeListenerMethod(Object bean, String method, Class<?>[] types, Object... args) {
		// A null bean is a no-op.
		if (bean == null) {
			return;
		}
		try {
			java.lang.reflect.Method m = bean.getClass().getMethod(method, types);
			// getMethod finds only public methods, but invoking one declared in a non-public class
			// fails without setAccessible.
			if (!java.lang.reflect.Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
				m.setAccessible(true);
			}
			m.invoke(bean, args);
		} catch (NoSuchMethodException e) {
			// the bean has no bound properties
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot call " + method + " of " + bean.getClass().getName(), e);
		}
	}

	/** Adds the listener to all properties of a bean that has bound properties; other beans are left alone. */
	public static void addPropertyChangeListener(Object bean, PropertyChangeListener listener) {
		invokeListenerMethod(bean, "addPropertyChangeListener", new Class<?>[] { PropertyChangeListener.class }, listener);
	}

	public static void removePropertyChangeListener(Object bean, PropertyChangeListener listener) {
		invokeListenerMethod(bean, "removePropertyChangeListener", new Class<?>[] { PropertyChangeListener.class }, listener);
	}

	/** Adds the listener to the named property of a bean that has bound properties; other beans are left alone. */
	public static void addPropertyChangeListener(Object bean, String propertyName, PropertyChangeListener listener) {
		invokeListenerMethod(bean, "addPropertyChangeListener",
				new Class<?>[] { String.class, PropertyChangeListener.class }, propertyName, listener);
	}

	public static void removePropertyChangeListener(Object bean, String propertyName, PropertyChangeListener listener) {
		invokeListenerMethod(bean, "removePropertyChangeListener",
				new Class<?>[] { String.class, PropertyChangeListener.class }, propertyName, listener);
	}

	/** The path from the root of the model down to the object, through the owners of atoms. */
	public static TreePath getTreePath(Object object) {
		LinkedList<Object> path = new LinkedList<Object>();
		// Climbs through getOwner while the object is a GrAtom; the first non-atom is still added
		// and ends the walk. Example: an atom owned by an atom owned by a non-atom gives
		// [non-atom, atom, atom], root first because of addFirst.
		for (Object o = object; o != null; o = o instanceof GrAtom ? ((GrAtom) o).getOwner() : null) {
			path.addFirst(o);
		}
		return new TreePath(path.toArray());
	}
}
