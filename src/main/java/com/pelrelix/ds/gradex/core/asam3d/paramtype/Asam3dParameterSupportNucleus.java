package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The persistent state of a parameter atom: the selected value and the author's default value.
 */
public class Asam3dParameterSupportNucleus extends ContainerNucleus
{
	private Object selectedValue;
	private Object defaultValue;

	public Object getSelectedValue()
	{
		return selectedValue;
	}

	public Object setSelectedValue(Object value)
	{
		// Both setters return the old value so the atom can fire a change event with it.
		Object old = selectedValue;
		selectedValue = value;
		return old;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public Object setDefaultValue(Object value)
	{
		Object old = defaultValue;
		defaultValue = value;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		super.writeObject(out, owner);
		// readObject reads these back in this same order, so adding or moving a field means
		// changing both.
		writeReference(out, owner, selectedValue);
		writeReference(out, owner, defaultValue);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		selectedValue = in.readObject();
		defaultValue = in.readObject();
	}
}
