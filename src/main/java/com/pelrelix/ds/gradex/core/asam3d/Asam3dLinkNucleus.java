package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The persistent state of a link (or link configuration): the access key of the ECU and the short
 * name of the database logical link to open.
 */
public class Asam3dLinkNucleus extends ContainerNucleus
{
	/**
	 * Read and written under the attribute name "accessKey"; readObject and writeObject must keep
	 * the same names.
	 */
	private String accessKey;
	private String defaultLogicalLinkName;

	public String getAccessKey()
	{
		return accessKey;
	}

	/**
	 * Answers the previous key, so a caller can pass it as the old value of a property change.
	 */
	public String setAccessKey(String accessKey)
	{
		String old = this.accessKey;
		this.accessKey = accessKey;
		return old;
	}

	public String getDefaultLogicalLinkName()
	{
		return defaultLogicalLinkName;
	}

	public String setDefaultLogicalLinkName(String name)
	{
		String old = defaultLogicalLinkName;
		defaultLogicalLinkName = name;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		// The base state is written first; readObject reads in the same order.
		super.writeObject(out, owner);
		out.writeAttribute("accessKey", accessKey);
		// The field is stored under "logicalLink", not under its own name.
		out.writeAttribute("logicalLink", defaultLogicalLinkName);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		accessKey = in.readAttribute("accessKey");
		defaultLogicalLinkName = in.readAttribute("logicalLink");
	}
}
