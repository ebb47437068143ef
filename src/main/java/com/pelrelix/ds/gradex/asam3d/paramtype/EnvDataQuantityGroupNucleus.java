package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of an EnvDataQuantityGroup: the references to the first and last occurrence
 * quantities (written as references) and the printout flag. Each setter returns the previous value.
 */
public class EnvDataQuantityGroupNucleus extends ContainerNucleus
{
	private Object first;
	private Object last;
	private boolean printout;

	public Object getFirst()
	{
		return first;
	}

	public Object setFirst(Object first)
	{
		Object old = this.first;
		this.first = first;
		return old;
	}

	public Object getLast()
	{
		return last;
	}

	public Object setLast(Object last)
	{
		Object old = this.last;
		this.last = last;
		return old;
	}

	public boolean getPrintout()
	{
		return printout;
	}

	public boolean setPrintout(boolean printout)
	{
		boolean old = this.printout;
		this.printout = printout;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		super.writeObject(out, owner);
		// The write order is first, last, then printout. readObject reads in the same order, and
		// changing one side alone breaks reading saved models.
		writeReference(out, owner, first);
		writeReference(out, owner, last);
		out.writeBoolean(printout);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		// Kept as read; EnvDataQuantityGroup turns them into quantities through getRefObject when
		// it is asked for them.
		first = in.readObject();
		last = in.readObject();
		printout = in.readBoolean();
	}
}
