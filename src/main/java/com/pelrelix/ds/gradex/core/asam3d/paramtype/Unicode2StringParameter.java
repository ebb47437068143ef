package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.value.StringVariable;

/**
 * A request parameter whose value is a text (Unicode2String).
 */
public class Unicode2StringParameter extends Asam3dPrimitiveRequestParameter implements StringVariable
{
	public String getStringValue()
	{
		// Null stays null rather than becoming the text "null".
		Object v = getValue();
		return v == null ? null : String.valueOf(v);
	}

	public void setStringValue(String value)
	{
		setValue(value);
	}
}
