package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.BooleanVariable;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.gradex.value.list.ListItem;

/**
 * This class implements a single selection Element used to select a single state from a set of states.
 */
public class AuthoredDcxTextTableElement extends GrAtom implements ListItem, BooleanVariable, StringValue
{
	@Override
	public String getXmlTag()
	{
		return "AUTHORED-TEXTTABLE-ELEMENT";
	}

	/**
	 * This method returns whether this element is selected.
	 * @return a boolean indicating whether this element is selected.
	 */
	@Override
	public Boolean getBooleanValue()
	{
		return value;
	}

	/**
	 * This method returns whether this element is selected.
	 * @return a boolean indicating whether this element is selected.
	 */
	@Override
	public Object getValue()
	{
		return getBooleanValue();
	}

	@Override
	public void setValue(Object value)
	{
		// A non-Boolean argument throws ClassCastException; null is passed through and clears the
		// selection.
		setBooleanValue((Boolean)value);
	}

	@Override
	public void clearValue()
	{
		// The field is cleared before the change is fired, so listeners already see null; no event
		// is sent when it was null.
		Boolean old = value;
		value = null;
	    if (old != value)
	    {
			notifyChange(old, value);
	    }
	}

	/**
	 * This method defines whether this element is selected.
	 * @param booleanValue a boolean indicating whether this element is selected.
	 */
    @Override
	public void setBooleanValue(Boolean booleanValue)
    {
    	Boolean old = value;
    	value = booleanValue;
	    // Identity comparison, so two distinct Boolean objects of equal value still fire an event.
	    if (old != booleanValue)
	    {
			notifyChange(old, booleanValue);
	    }
	}

	private void notifyChange(Boolean oldValue, Boolean newValue)
	{
		firePropertyChange("booleanValue", oldValue, newValue);
	}

	private Boolean value;

	/**
	 * @see com.pelrelix.ds.gradex.value.StringValue#getStringValue()
	 */
	@Override
	public String getStringValue()
	{
		// The element's identifier is its string value, which is what setStringValue on the parent
		// table looks up.
		return getIdentifier();
	}
}
