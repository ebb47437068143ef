package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDTextTableElements;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICTextTableParameter;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.util.ArrayUtils;

import java.util.Arrays;

/**
 * A request parameter whose values are the elements of a text table; the element read from the ECU is
 * remembered by its identifier. The elements of the database's text table are its implicit children
 * (TextTableElement, identified by their text).
 */
public class TextTableParameter extends Asam3dPrimitiveRequestParameter implements StringVariable, ICTextTableParameter
{
	/**
	 * The same name as the field; listeners on this name see every call of
	 * setReadTextTableElementIdentifier.
	 */
	public static final String PROPERTY_READ_TEXT_TABLE_ELEMENT = "readTextTableElementIdentifier";

	private String readTextTableElementIdentifier;

	public String getStringValue()
	{
		Object v = getValue();
		// Null stays null rather than becoming the text "null"; other values go through
		// String.valueOf.
		return v == null ? null : String.valueOf(v);
	}

	public void setStringValue(String value)
	{
		setValue(value);
	}

	/** The texts of the database's text table. */
	private String[] getTextTableElementIdentifiers()
	{
		try
		{
			MCDDbParameter p = findMCDDbParameter();
			MCDTextTableElements elements = p == null ? null : p.getTextTableElements();
			// The long element count is narrowed to int.
			String[] names = new String[elements == null ? 0 : (int) elements.getCount()];
			for (int i = 0; i < names.length; i++)
			{
				names[i] = elements.getItemByIndex(i).getLongName();
			}
			return names;
		}
		catch (MCDException e)
		{
			return new String[0];
		}
	}

	public String[] getRootChildIdentifiers()
	{
		// Element texts follow the inherited identifiers; a text equal to an inherited identifier
		// is loaded by this class, not the inherited loader.
		return ArrayUtils.concat(super.getRootChildIdentifiers(), getTextTableElementIdentifiers());
	}

	protected Object loadRootChild(String identifier)
	{
		// The database is queried again on every load, so elements follow the current database.
		if (!Arrays.asList(getTextTableElementIdentifiers()).contains(identifier))
		{
			return super.loadRootChild(identifier);
		}
		TextTableElement element = new TextTableElement();
		// A new element is created and added on each load of that identifier.
		Asam3dMCDContainerSupport.add(this, element, identifier);
		return element;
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
