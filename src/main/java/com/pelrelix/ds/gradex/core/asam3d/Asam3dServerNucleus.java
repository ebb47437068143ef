package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The persistent state of a server atom: the name of the diagnostic project it selects.
 */
public class Asam3dServerNucleus extends ContainerNucleus
{
	private String projectName;

	public String getProjectName()
	{
		return projectName;
	}

	/**
	 * Returns the name it replaces, which is null when none was set before.
	 */
	public String setProjectName(String projectName)
	{
		String old = this.projectName;
		this.projectName = projectName;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		// The superclass state is written before the project attribute, and readObject reads in
		// the same order.
		super.writeObject(out, owner);
		out.writeAttribute("project", projectName);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		projectName = in.readAttribute("project");
	}
}
