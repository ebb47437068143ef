package com.pelrelix.ds.gradex.asam3d.paramtype;

/**
 * The kind of a folder of environment data below the DTC template.
 */
public enum EnvDataTemplateChildFolderType
{
	/** Environment data of the DTC. */
	ENVIRONMENTAL_DATA,
	/** Snapshot (freeze frame) data of the DTC. */
	SNAPSHOT_DATA
}
