package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The persistent state of an atom. Each subclass adds its fields and writes them after its superclass's
 * in writeObject, reading them back in the same order in readObject. The base holds what every atom
 * has: identifier, enable (a Boolean, a reference or null for enabled), explicit name and scope.
 */
public class Nucleus implements Cloneable
{
	private String identifier;
	private Object enable;
	private Object name;
	private int scope;

	public String getIdentifier()
	{
		return identifier;
	}

	public String setIdentifier(String identifier)
	{
		String old = this.identifier;
		this.identifier = identifier;
		return old;
	}

	public Object getEnable()
	{
		return enable;
	}

	public Object setEnable(Object enable)
	{
		Object old = this.enable;
		this.enable = enable;
		return old;
	}

	public Object getName()
	{
		return name;
	}

	public Object setName(Object name)
	{
		Object old = this.name;
		this.name = name;
		return old;
	}

	public int getScope()
	{
		return scope;
	}

	public int setScope(int scope)
	{
		int old = this.scope;
		this.scope = scope;
		return old;
	}

	/** Writes the state; the identifier goes to the atom's element as its "id" attribute. */
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		out.writeAttribute("id", identifier);
		// Scope 0 is not written, and readObject turns a missing attribute back into 0, so the
		// default round-trips.
		if (scope != 0)
		{
			out.writeAttribute("scope", Integer.toString(scope));
		}
		writeReference(out, owner, enable);
		writeReference(out, owner, name);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		identifier = in.readAttribute("id");
		String s = in.readAttribute("scope");
		// A scope attribute that is not a decimal int makes parseInt throw NumberFormatException.
		scope = s == null ? 0 : Integer.parseInt(s);
		// Read in the order writeObject writes them, enable before name; swapping either side
		// would mix the two values.
		enable = in.readObject();
		name = in.readObject();
	}

	/**
	 * Writes a value that may be another atom: an atom that lives elsewhere in the model is written as
	 * its URL relative to the owner (read back as a RelativeURL), anything else as the value itself.
	 */
	protected void writeReference(ModelOutput out, GrAtom owner, Object value) throws IOException
	{
		out.writeReference(owner, value);
	}

	public Nucleus copy()
	{
		try
		{
			// Shallow copy: the copy shares the enable and name objects with the original.
			return (Nucleus) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
