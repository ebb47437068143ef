package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a GrShortcut: its target (written as a reference).
 */
public class GrShortcutNucleus extends Nucleus
{
	private Object target;

	public Object getTarget()
	{
		return target;
	}

	public Object setTarget(Object target)
	{
		Object old = this.target;
		this.target = target;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		// The base state is written first, then the target; readObject must read them in this
		// order.
		super.writeObject(out, owner);
		writeReference(out, owner, target);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		// Read back as written; GrShortcut.getTarget resolves it.
		target = in.readObject();
	}
}
