package com.pelrelix.ds.gradex.value.bool;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * An atom holding a Boolean value (for example the argument value of a function call).
 */
public class BooleanValueAtom extends GrAtom implements BooleanValue
{
	private volatile Boolean value;

	public Boolean getBooleanValue()
	{
		return value;
	}

	public void setBooleanValue(boolean value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}
}
