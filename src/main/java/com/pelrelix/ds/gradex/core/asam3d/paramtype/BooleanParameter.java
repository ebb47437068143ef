package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.value.BooleanVariable;

/**
 * A request parameter whose value is a Boolean.
 */
public class BooleanParameter extends Asam3dPrimitiveRequestParameter implements BooleanVariable
{
	public Boolean getBooleanValue()
	{
		Object v = getValue();
		return v == null ? null : v instanceof Boolean ? (Boolean) v : Boolean.valueOf(String.valueOf(v));
	}

	public void setBooleanValue(Boolean value)
	{
		setValue(value);
	}
}
