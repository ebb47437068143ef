package com.pelrelix.ds.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Base of bean infos: the bean class, a bean descriptor with a display name, and merging of
 * property descriptor arrays.
 */
public abstract class BeanInfoSupport extends SimpleBeanInfo {

	/** A descriptor could not be made; thrown from getPropertyDescriptors, which cannot throw checked exceptions. */
	public static class CreateDescriptorsException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CreateDescriptorsException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Runs while this base class is constructed, before subclass fields are initialized, so
	 * getBeanClass must not depend on subclass instance fields.
	 */
	protected final Class beanClass = getBeanClass();

	protected abstract Class getBeanClass();

	/** A descriptor of the bean class with the given display name. */
	protected BeanDescriptor getBeanDescriptor(String displayName) {
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		bd.setDisplayName(displayName);
		return bd;
	}

	/** A preferred property of the bean class, edited with the given editor (null: the type's own). */
	protected PropertyDescriptor property(String name, Class<?> editor) throws IntrospectionException {
		PropertyDescriptor pd = new PropertyDescriptor(name, beanClass);
		pd.setPropertyEditorClass(editor);
		pd.setPreferred(true);
		return pd;
	}

	/** The two arrays one after the other; either may be null. */
	protected static PropertyDescriptor[] addPropertyDescriptors(PropertyDescriptor[] first, PropertyDescriptor[] second) {
		// When one array is null the other is returned as it is, not copied, so the result may be
		// the caller's own array.
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		// Example: lengths 3 and 2 give 5 entries, with the second array starting at index 3.
		PropertyDescriptor[] all = new PropertyDescriptor[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}
}
