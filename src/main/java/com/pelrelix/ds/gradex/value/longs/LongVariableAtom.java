package com.pelrelix.ds.gradex.value.longs;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.LongVariable;

/**
 * An atom holding a Long value (e.g. the number of repetitions of a field in a response).
 */
public class LongVariableAtom extends GrAtom implements LongVariable
{
	public static final String XML_TAG = "LONG-VARIABLE";
	public static final String PROPERTY_LONG_VALUE = "longValue";

	/**
	 * Null means no value; clearValue() sets this.
	 */
	private Long value;

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public Long getLongValue()
	{
		return value;
	}

	public void setLongValue(Long value)
	{
		Long old = this.value;
		this.value = value;
		// Fires even when old and new are equal; the bean support decides whether listeners hear
		// it.
		firePropertyChange(PROPERTY_LONG_VALUE, old, value);
	}

	public void setNumber(Number value)
	{
		// Truncates: 3.9 is stored as 3.
		setLongValue(value == null ? null : value.longValue());
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		// A value that is not a Number throws ClassCastException.
		setNumber((Number) value);
	}

	public void clearValue()
	{
		setLongValue(null);
	}
}
