package com.pelrelix.ds.gradex.ifc.asam3d;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;

/**
 * A coding string with a part number and a version.
 */
public interface IPartNumberVersionable
{
	/**
	 * Both getters can fail in the ASAM layer (MCDException) or in the application layer.
	 */
	String getPartNumber() throws MCDException, Asam3dApplicationException;

	String getPartVersion() throws MCDException, Asam3dApplicationException;
}
