package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;

/**
 * A coding string with a part number and a version.
 */
public interface IPartNumberVersionable
{
	String getPartNumber() throws Asam3dApplicationException;

	String getPartVersion() throws Asam3dApplicationException;
}
