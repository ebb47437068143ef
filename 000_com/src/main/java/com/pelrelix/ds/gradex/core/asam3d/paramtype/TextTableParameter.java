package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.value.StringVariable;

/**
 * A request parameter whose values are the elements of a text table; the element read from the ECU is
 * remembered by its identifier.
 */
public class TextTableParameter extends Asam3dPrimitiveRequestParameter implements StringVariable
{
	public static final String PROPERTY_READ_TEXT_TABLE_ELEMENT = "readTextTableElementIdentifier";

	private String readTextTableElementIdentifier;

	public String getStringValue()
	{
		Object v = getValue();
		return v == null ? null : String.valueOf(v);
	}

	public void setStringValue(String value)
	{
		setValue(value);
	}

	public String getReadTextTableElementIdentifier()
	{
		return readTextTableElementIdentifier;
	}

	public void setReadTextTableElementIdentifier(String identifier)
	{
		String old = readTextTableElementIdentifier;
		readTextTableElementIdentifier = identifier;
		firePropertyChange(PROPERTY_READ_TEXT_TABLE_ELEMENT, old, identifier);
	}
}
