package com.pelrelix.ds.gradex.asam3d.paramtype;

/**
 * An ECU-specific group of environment data, shown under its type's name.
 */
public interface IECUSpecificGroupingFolder
{
	/**
	 * The type name the group is shown under.
	 */
	String getEnvDataTypeName();
}
