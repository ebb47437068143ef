package com.pelrelix.ds.gradex.asam3d.paramtype;

/**
 * A folder of environment data below the DTC template: the parameters it holds are shown for every DTC.
 */
public interface EnvDataTemplateChildFolder
{
	String getIdentifier();

	/**
	 * The kind of data in the folder: environment or snapshot data.
	 */
	EnvDataTemplateChildFolderType getEnvDataFolderType();

	/** Whether the folder's data is shown. */
	boolean isGuiVisible();
}
