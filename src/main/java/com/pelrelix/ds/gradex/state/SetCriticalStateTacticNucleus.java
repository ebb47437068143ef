/*
 * Holds the tactic's boolean setting as an untyped object and persists it right after the
 * inherited state, reading it back from the same position.
 */
package com.pelrelix.ds.gradex.state;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class SetCriticalStateTacticNucleus extends TacticSupportNucleus
{
	private Object booleanValue;

	public Object getBooleanValue()
	{
		return booleanValue;
	}

	/**
	 * Returns the prior value so the tactic can fire a property change with it.
	 */
	public Object setBooleanValue(Object booleanValue)
	{
		Object old = this.booleanValue;
		this.booleanValue = booleanValue;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		super.writeObject(out, owner);
		out.writeObject(getBooleanValue());
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		booleanValue = in.readObject();
	}
}
