package com.pelrelix.ds.gradex.value.bool;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.variant.terms.Expression;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * An atom holding a Boolean value (for example the argument value of a function call); authored, it
 * is a condition (its value written after its name, e.g. the login settings' conditions).
 */
public class BooleanValueAtom extends GrAtom implements BooleanValue, Expression
{
	/**
	 * Volatile so that a value set on one thread is seen by readers on another.
	 */
	private volatile Boolean value;

	public Boolean getBooleanValue()
	{
		return value;
	}

	/**
	 * Fires no change event.
	 */
	public void setBooleanValue(boolean value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public void writeObject(ModelOutput out) throws IOException
	{
		super.writeObject(out);
		// A null value is written as false, so it reads back as false, not null.
		out.writeBoolean(Boolean.TRUE.equals(value));
	}

	public void readObject(ModelInput in) throws IOException
	{
		super.readObject(in);
		// Read after super, in the same order writeObject wrote it.
		value = in.readBoolean();
	}
}
