package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;
import asam.d.MCDException;

/**
 * Creates the atom for an object of the diagnostic database that needs one of its own; null for others.
 */
public interface Asam3dObjectFactory
{
	/**
	 * Answers null for database objects that need no atom of their own.
	 */
	Asam3dObject createAsam3dObject(MCDDbObject dbObject) throws MCDException;
}
