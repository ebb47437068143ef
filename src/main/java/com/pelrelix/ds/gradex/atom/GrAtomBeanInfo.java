package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Editor metadata of an atom class: the bean descriptor (display name, palette group "BeanGroup1")
 * and the property descriptors. Subclasses answer their class (getBeanClass) and add descriptors to
 * their superclass's (addPropertyDescriptors).
 */
public class GrAtomBeanInfo extends SimpleBeanInfo
{
	/** Key of the palette group in a bean descriptor. */
	public static final String BEAN_GROUP = "BeanGroup1";

	public static final String GROUP_STRUCTURE = "Structure";
	public static final String GROUP_TACTIC = "Tactic";
	public static final String GROUP_TACTIC_DISPLAY = "TacticDisplay";
	public static final String GROUP_TACTIC_MISC = "TacticMisc";
	public static final String GROUP_TACTIC_TOOL = "TacticTool";
	public static final String GROUP_TACTIC_VALUE = "TacticValue";
	public static final String GROUP_TOOL = "Tool";
	public static final String GROUP_PRINTING = "Printing";
	public static final String GROUP_AUTHORING = "Authoring";
	public static final String GROUP_MESSAGE = "Message";
	public static final String GROUP_VALUE = "Value";

	/** The category of the main properties. */
	public static final String CATEGORY_MAIN = "main";

	/**
	 * Set during construction through the overridable getBeanClass, so an override must not depend
	 * on its own subclass's fields.
	 */
	protected Class beanClass = getBeanClass();

	protected Class getBeanClass()
	{
		return GrAtom.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// The default display name is the bean class's simple name.
		return getBeanDescriptor(beanClass.getSimpleName());
	}

	public BeanDescriptor getBeanDescriptor(String displayName)
	{
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		bd.setDisplayName(displayName);
		return bd;
	}

	public BeanDescriptor getBeanDescriptor(String displayName, String group)
	{
		BeanDescriptor bd = getBeanDescriptor(displayName);
		if (group != null)
		{
			// With a null group the descriptor gets no palette group.
			bd.setValue(BEAN_GROUP, group);
		}
		return bd;
	}

	/** The descriptor of the identifier of an atom. */
	public static class IdentifierDescriptor extends StringPropertyDescriptor
	{
		public IdentifierDescriptor(Class beanClass) throws IntrospectionException
		{
			super("identifier", beanClass);
			setDisplayName("Identifier");
			setValue("category", CATEGORY_MAIN);
		}

		/** Whether the identifier of the bean is written: when it has one. */
		public boolean isSaved(Object bean)
		{
			// An atom without an identifier does not write it.
			return bean instanceof GrAtom && ((GrAtom) bean).getIdentifier() != null;
		}
	}

	protected PropertyDescriptor createIdentifierDescriptor() throws IntrospectionException, NoSuchMethodException
	{
		return new IdentifierDescriptor(beanClass);
	}

	/** The identifier, which every atom has. */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			return new PropertyDescriptor[] { createIdentifierDescriptor() };
		}
		catch (IntrospectionException | NoSuchMethodException e)
		{
			// Introspection errors are logged and give no descriptors, so the editor shows no
			// properties instead of failing.
			ApplicationLogger.getLogger(getClass()).error("GRADEX.MDLCORE.0001", e, e);
			return new PropertyDescriptor[0];
		}
	}

	/** The descriptors of both arrays, the first array's first. */
	public static PropertyDescriptor[] addPropertyDescriptors(PropertyDescriptor[] first, PropertyDescriptor[] more)
	{
		if (first == null)
		{
			// Either array may be null; the other is then answered itself, not a copy.
			return more;
		}
		if (more == null)
		{
			return first;
		}
		PropertyDescriptor[] all = new PropertyDescriptor[first.length + more.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	/** The descriptor of the authored name. */
	public PropertyDescriptor createNameDescriptor() throws IntrospectionException
	{
		// Edits the stored name value (a text or a reference), not the resolved getName.
		PropertyDescriptor pd = new PropertyDescriptor("nameValue", beanClass, "getNameValue", "setNameValue");
		pd.setDisplayName("Name");
		pd.setValue("category", CATEGORY_MAIN);
		return pd;
	}

	/** The descriptor of the property with the name, or null. */
	public static PropertyDescriptor findProperty(PropertyDescriptor[] descriptors, String name)
	{
		if (descriptors != null)
		{
			for (PropertyDescriptor pd : descriptors)
			{
				// Null entries are skipped; the first exact name match wins.
				if (pd != null && pd.getName().equals(name))
				{
					return pd;
				}
			}
		}
		return null;
	}

	/** Marks the descriptor as not to be changed in the editor. */
	public static void setReadOnly(PropertyDescriptor pd)
	{
		setReadOnly(pd, true);
	}

	public static void setReadOnly(PropertyDescriptor pd, boolean readOnly)
	{
		if (pd != null)
		{
			pd.setValue("readOnly", Boolean.valueOf(readOnly));
		}
	}

	/** The descriptor of the (read-only) description of the atom. */
	public PropertyDescriptor createDescriptionDescriptor() throws IntrospectionException
	{
		// No setter, so the editor cannot change the description.
		PropertyDescriptor pd = new PropertyDescriptor("description", beanClass, "getDescription", null);
		pd.setDisplayName("Description");
		return pd;
	}
}
