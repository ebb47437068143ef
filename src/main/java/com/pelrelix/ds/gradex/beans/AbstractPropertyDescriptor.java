package com.pelrelix.ds.gradex.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.ExtendedPropertyDescriptor;
import com.pelrelix.ds.gradex.atom.AtomUtilities;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.service.checking.CheckError;
import com.pelrelix.ds.gradex.service.checking.DefaultCheckError;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * The base of the authoring property descriptors: a bean property with a mandatory level, inheritance
 * from the base object, a storage type and an editor loaded by class name.
 */
public abstract class AbstractPropertyDescriptor extends PropertyDescriptor implements ExtendedPropertyDescriptor {

	/** Mandatory level: the property may stay empty. */
	public static final int OPTIONAL = 0;
	/** Mandatory level: the property must be set. */
	public static final int MANDATORY = 1;
	/** Mandatory level: the property must be set unless the object inherits it. */
	public static final int MANDATORY_UNLESS_INHERITED = 2;

	/** The category of the main properties. */
	public static final String CATEGORY_MAIN = "main";

	/** Text table of the descriptor texts: 1 mandatory, 2 optional, 3 "{0} must be set". */
	private static final int CLSID = 1150;

	/**
	 * One of OPTIONAL, MANDATORY or MANDATORY_UNLESS_INHERITED; it starts at 0, OPTIONAL.
	 */
	private int mandatory;
	private String valuesProperty;
	private Method valuesMethod;
	/**
	 * Only affects MANDATORY_UNLESS_INHERITED; the other levels ignore it.
	 */
	private boolean inherits;
	private int storageType;
	private boolean saveAsAttribute;

	public AbstractPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}

	public AbstractPropertyDescriptor(String propertyName, Class<?> beanClass, String readMethodName, String writeMethodName)
			throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
	}

	public AbstractPropertyDescriptor(String propertyName, Method readMethod, Method writeMethod) throws IntrospectionException {
		super(propertyName, readMethod, writeMethod);
	}

	/** "name" → "Name". */
	public static String capitalize1(String name) {
		if (name == null || name.isEmpty()) {
			return name;
		}
		// Only the first character changes: "uRL" gives "URL"; null and "" come back as given.
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	public void setMandatory(int mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * True when the property must be set on the given bean: always at MANDATORY; at
	 * MANDATORY_UNLESS_INHERITED unless the property inherits and the bean is based on another atom.
	 */
	public boolean isMandatory(Object bean) {
		if (mandatory == MANDATORY_UNLESS_INHERITED) {
			// The exemption needs all three: the descriptor inherits, the bean is a GrAtom, and
			// that atom has a base.
			return !(inherits && bean instanceof GrAtom && ((GrAtom) bean).getBase() != null);
		}
		// Any level other than OPTIONAL counts as mandatory, an unknown one too.
		return mandatory != OPTIONAL;
	}

	/** The text telling whether the property must be set on the given bean. */
	public String getMandatoryText(Object bean) {
		return Res.get(CLSID, isMandatory(bean) ? 1 : 2);
	}

	/**
	 * Checks the property of the bean: a mandatory property must hold a value. Subclasses add their
	 * own checks after calling this.
	 */
	protected void doCheck(Object bean) throws Exception {
		// Without a read method the value counts as null, so a mandatory property with no getter
		// always reports the error.
		Object v = getReadMethod() == null ? null : getBeanValue(bean);
		// Only null and the empty string count as unset; an empty array or collection counts as
		// set.
		if (isMandatory(bean) && (v == null || "".equals(v))) {
			// The message is text 3 of the CLSID table with the display name filling {0}.
			addError(DefaultCheckError.createError("PropertyDescriptor.MANDATORY", bean,
					Res.get(CLSID, 3, new Object[] { getDisplayName() }), 10));
		}
	}

	/** Records a check error with the atom it concerns. */
	protected void addError(CheckError error) {
		// Errors whose source is no GrAtom are not recorded here.
		if (error.getSource() instanceof GrAtom) {
			AtomUtilities.addError((GrAtom) error.getSource(), error);
		}
	}

	public void setInherits(boolean inherits) {
		this.inherits = inherits;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	public void setSaveAsAttribute(boolean saveAsAttribute) {
		this.saveAsAttribute = saveAsAttribute;
	}

	/** The category the property is listed under in the property sheet. */
	public String getCategory() {
		// Null when no category has been set.
		return (String) getValue("category");
	}

	public void setCategory(String category) {
		setValue("category", category);
	}

	/** The bean's method "get&lt;Name&gt;Attributes" that returns the property's attribute map; null if it has none. */
	public Method getAttributesMethod() {
		Method read = getReadMethod();
		if (read == null) {
			return null;
		}
		try {
			// For property "size" this looks up a public, argument-free getSizeAttributes() on the
			// class declaring the read method, including inherited public methods.
			return read.getDeclaringClass().getMethod("get" + capitalize1(getName()) + "Attributes");
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** Where the property is placed among merged entries (descriptor value "mergeOrder"). */
	public void setMergeOrder(int mergeOrder) {
		// Boxed, because descriptor values are stored as objects.
		setValue("mergeOrder", Integer.valueOf(mergeOrder));
	}

	/**
	 * The choices come from the bean: the values method is "get" + the capitalised values property, and
	 * the bean fires the values property when they change.
	 */
	public void setValuesProperty(Class<?> beanClass, String valuesProperty) {
		// For values property "units" the values method is getUnits().
		setValuesProperty(beanClass, valuesProperty, "get" + capitalize1(valuesProperty));
	}

	/** As above with the name of the bean method that returns the choices; the values property may be null. */
	public void setValuesProperty(Class<?> beanClass, String valuesProperty, String valuesMethodName) {
		this.valuesProperty = valuesProperty;
		try {
			// The method must be public and take no arguments; a missing one fails here with
			// IllegalArgumentException instead of when the choices are first read.
			this.valuesMethod = beanClass.getMethod(valuesMethodName);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("No values method " + valuesMethodName + " in " + beanClass.getName(), e);
		}
	}

	/** The bound property of the bean that tells when its choices change; null if none. */
	public String getValuesProperty() {
		return valuesProperty;
	}

	/** The bean method that returns the choices (a Map, Object[] or Collection); null if the bean gives none. */
	public Method getValuesMethod() {
		return valuesMethod;
	}

	/** Fixed choices of the property (descriptor value "values"); null if none. */
	public Object getValues() {
		return getValue("values");
	}

	/** The list cell renderer of the choices (descriptor value "valuesRenderer"); null for the default. */
	public Object getValuesRenderer() {
		return getValue("valuesRenderer");
	}

	/** True when a value other than the choices may be typed in (descriptor value "valuesEditable"). */
	public boolean getValuesEditable() {
		// Only Boolean.TRUE counts; an unset value or the string "true" gives false.
		return Boolean.TRUE.equals(getValue("valuesEditable"));
	}

	public boolean loadInWorkThread() {
		return false;
	}

	/** The value the property starts with; null for none. */
	protected Object getDefaultValue() {
		return null;
	}

	/** Reads the property from the bean through its read method. */
	public Object getBeanValue(Object bean) {
		Method m = getReadMethod();
		// A null bean or a missing read method gives null, not an error.
		if (m == null || bean == null) {
			return null;
		}
		try {
			return m.invoke(bean);
		} catch (ReflectiveOperationException e) {
			// Reflection failures, including an exception thrown by the getter itself, become
			// IllegalStateException with the cause kept.
			throw new IllegalStateException("Cannot read " + getName() + " of " + bean, e);
		}
	}

	/** Writes the property to the bean through its write method. */
	public void setBeanValue(Object bean, Object value) {
		Method m = getWriteMethod();
		if (m == null) {
			// A read-only property fails here; it is not silently skipped.
			throw new IllegalStateException("Property " + getName() + " is read-only");
		}
		try {
			m.invoke(bean, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot write " + getName() + " of " + bean, e);
		}
	}

	/** Loads a property editor class by name (callers answer it from getDefaultPropertyEditorClass). */
	public Class<?> loadPropertyEditorClass(String className) throws ClassNotFoundException {
		// With initialize false the editor class's static initialisers do not run until it is
		// first used; the loader is the one of this descriptor's class.
		return Class.forName(className, false, getClass().getClassLoader());
	}
}
