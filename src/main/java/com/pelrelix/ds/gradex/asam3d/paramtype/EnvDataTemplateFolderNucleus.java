package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of an EnvDataTemplateFolder: its kind and whether its data is shown. Each setter
 * returns the previous value.
 */
public class EnvDataTemplateFolderNucleus extends ContainerNucleus
{
	/**
	 * A new folder holds environment data and is shown until it is set otherwise.
	 */
	private EnvDataTemplateChildFolderType envDataFolderType = EnvDataTemplateChildFolderType.ENVIRONMENTAL_DATA;
	private boolean guiVisible = true;

	public EnvDataTemplateChildFolderType getEnvDataFolderType()
	{
		return envDataFolderType;
	}

	public EnvDataTemplateChildFolderType setEnvDataFolderType(EnvDataTemplateChildFolderType envDataFolderType)
	{
		EnvDataTemplateChildFolderType old = this.envDataFolderType;
		this.envDataFolderType = envDataFolderType;
		return old;
	}

	public boolean isGuiVisible()
	{
		return guiVisible;
	}

	public boolean setGuiVisible(boolean guiVisible)
	{
		boolean old = this.guiVisible;
		this.guiVisible = guiVisible;
		return old;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		super.writeObject(out, owner);
		// The type is written first, then visibility. readObject must read in the same order, or
		// saved models are read wrongly.
		out.writeObject(envDataFolderType);
		out.writeBoolean(guiVisible);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		envDataFolderType = in.readObject(EnvDataTemplateChildFolderType.class);
		guiVisible = in.readBoolean();
	}
}
