package com.pelrelix.ds.gradex.core.asam3d.configuration;

/**
 * Maps between the identifiers of model atoms and the short names of database objects, per variant.
 */
public interface IAsam3dIdMapper
{
	/** The atom identifier for a database short name in the variant. */
	String getId(String variant, String shortName);

	/** The database short name for an atom identifier in the variant. */
	String getShortName(String variant, String id);

	/** The mapper that leaves names as they are. */
	IAsam3dIdMapper IDENTITY = new IAsam3dIdMapper()
	{
		// Both directions return their input and ignore the variant, so getShortName(v, getId(v,
		// n)) gives n.
		public String getId(String variant, String shortName)
		{
			return shortName;
		}

		public String getShortName(String variant, String id)
		{
			return id;
		}
	};
}
