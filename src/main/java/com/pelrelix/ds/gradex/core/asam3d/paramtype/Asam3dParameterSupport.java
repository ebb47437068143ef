package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDInterval;
import asam.d.MCDIntervals;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.math.BigInteger;

/**
 * A parameter atom of a service: it stands for a parameter of the database service (its identifier
 * names it) and holds the value selected for it (a request) or read into it (a response).
 */
public class Asam3dParameterSupport extends Asam3dMCDContainerAtom implements Asam3dParameter
{
	public static final String PROPERTY_SELECTED_VALUE = "selectedValue";
	public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dParameterSupport.class);

	protected Nucleus createNucleus()
	{
		return new Asam3dParameterSupportNucleus();
	}

	public Asam3dParameterSupportNucleus getNucleus()
	{
		return (Asam3dParameterSupportNucleus) super.getNucleus();
	}

	// ---- database ----------------------------------------------------------------------------------

	/** This parameter in the database (selected runtime variant), or null. */
	public MCDDbParameter findMCDDbParameter()
	{
		return findMCDDbObject(MCDDbParameter.class);
	}

	/** This parameter in the database of the variant, or null. */
	public MCDDbParameter getMCDDbParameter(String variant) throws MCDException
	{
		return getMCDDbObject(variant, MCDDbParameter.class);
	}

	public int getDataType()
	{
		try
		{
			MCDDbParameter p = findMCDDbParameter();
			// 0 stands for no known data type, both when the parameter is missing and when the
			// lookup fails.
			return p == null ? 0 : p.getDataType();
		}
		catch (MCDException e)
		{
			return 0;
		}
	}

	/** The Java class of the parameter's values by its data type. */
	public Class<?> getJavaClass()
	{
		// The classes are wide enough for the unsigned ranges: UInt8 (13) as Short, UInt16 (10) as
		// Integer, UInt32 (11) as Long, UInt64 (12) as BigInteger. Unknown types, 0 included, give
		// String.
		switch (getDataType())
		{
			case 2:
			case 3:
				return byte[].class;
			case 4:
				return Float.class;
			case 5:
				return Double.class;
			case 6:
			case 13:
				return Short.class;
			case 7:
			case 10:
				return Integer.class;
			case 8:
			case 11:
				return Long.class;
			case 9:
				return Byte.class;
			case 12:
				return BigInteger.class;
			case 15:
				return Boolean.class;
			default:
				return String.class;
		}
	}

	/** The upper limit of the first valid interval, or null. */
	public Number getUpperLimit()
	{
		return getLimit(false);
	}

	/** The lower limit of the first valid interval, or null. */
	public Number getLowerLimit()
	{
		return getLimit(true);
	}

	private Number getLimit(boolean lower)
	{
		try
		{
			MCDDbParameter p = findMCDDbParameter();
			MCDIntervals intervals = p == null ? null : p.getValidPhysicalIntervals();
			if (intervals == null || intervals.getCount() == 0)
			{
				return null;
			}
			MCDInterval interval = intervals.getItemByIndex(0);
			return Asam3dSupport.getNumberValue(lower ? interval.getLowerLimit() : interval.getUpperLimit());
		}
		catch (MCDException | RuntimeException e)
		{
			LOGGER.debug("No limit for " + getIdentifier(), e);
			return null;
		}
	}

	// ---- value --------------------------------------------------------------------------------------

	/** The value selected for the parameter, or null. */
	protected Object selectedValue()
	{
		return getNucleus().getSelectedValue();
	}

	public Object getSelectedValue()
	{
		return selectedValue();
	}

	public void setSelectedValue(Object value)
	{
		// The nucleus returns the previous value, which becomes the old value of the change event.
		firePropertyChange(PROPERTY_SELECTED_VALUE, getNucleus().setSelectedValue(value), value);
	}

	/** The default value the author gave, or null. */
	protected Object getExplicitDefaultValue()
	{
		return getNucleus().getDefaultValue();
	}

	public void setDefaultValue(Object value)
	{
		firePropertyChange(PROPERTY_DEFAULT_VALUE, getNucleus().setDefaultValue(value), value);
	}

	/** The author's default value as a value of the parameter's Java class, or null. */
	protected Object getDefaultValueAsType()
	{
		return asType(getExplicitDefaultValue());
	}

	/** The database's default value as a value of the parameter's Java class, or null. */
	protected Object getServerDefaultValueAsType()
	{
		try
		{
			MCDDbParameter p = findMCDDbParameter();
			// A failing lookup gives null, the same as a missing parameter; this value is not
			// converted through asType.
			return p == null ? null : Asam3dSupport.getValue(p.getDefaultValue());
		}
		catch (MCDException e)
		{
			return null;
		}
	}

	private Object asType(Object value)
	{
		// Non-text values are returned as they are, without checking them against the Java class.
		if (!(value instanceof String))
		{
			return value;
		}
		String s = (String) value;
		Class<?> c = getJavaClass();
		try
		{
			if (c == Long.class)
			{
				return Long.valueOf(s);
			}
			if (c == Integer.class)
			{
				return Integer.valueOf(s);
			}
			if (c == Short.class)
			{
				return Short.valueOf(s);
			}
			if (c == Byte.class)
			{
				return Byte.valueOf(s);
			}
			if (c == Double.class)
			{
				return Double.valueOf(s);
			}
			if (c == Float.class)
			{
				return Float.valueOf(s);
			}
			if (c == BigInteger.class)
			{
				return new BigInteger(s);
			}
			if (c == Boolean.class)
			{
				// Boolean.valueOf never fails: any text other than "true", ignoring case, gives
				// false.
				return Boolean.valueOf(s);
			}
		}
		catch (NumberFormatException e)
		{
			LOGGER.debug("Default value " + s + " of " + getIdentifier() + " is no " + c.getSimpleName(), e);
		}
		// Text that does not parse, or whose class has no parser here (byte[], String), is
		// returned unchanged as text.
		return value;
	}

	/** The value sent: the selected value, else the default values. */
	public Object getValue()
	{
		Object v = selectedValue();
		if (v == null)
		{
			// The author's default wins over the database default.
			v = getDefaultValueAsType();
		}
		if (v == null)
		{
			v = getServerDefaultValueAsType();
		}
		return v;
	}

	public void setValue(Object value)
	{
		setSelectedValue(value);
	}

	public void clearValue()
	{
		// After clearing, getValue falls back to the defaults.
		setSelectedValue(null);
	}

	/** Configures the property descriptor of a dynamic parameter field (its category and storage). */
	public static void configure(java.beans.PropertyDescriptor descriptor, com.pelrelix.ds.beans.DynamicPropertyField field)
	{
		descriptor.setDisplayName(field.getPropertyName());
		configureCurrent(descriptor);
	}

	/** Configures the descriptor of a parameter value property: shown among the main properties. */
	public static void configureCurrent(java.beans.PropertyDescriptor descriptor)
	{
		descriptor.setPreferred(true);
		if (descriptor instanceof com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor)
		{
			((com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor) descriptor)
					.setCategory(com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor.CATEGORY_MAIN);
		}
	}

	public boolean isServerChild()
	{
		// The inverse of isPersistent: parameters not saved with the model count as server
		// children.
		return !isPersistent();
	}
}
