package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;

/**
 * A service atom of the ASAM model.
 */
public interface Asam3dDiagComPrimitive extends ICAsam3dDiagComPrimitive, Asam3dObject, Asam3dExecutable
{
	/** The short name of the service in the diagnostic database. */
	String getAsam3dIdentifier();

	/**
	 * The folder that holds the service's request parameter atoms. The service atom can return
	 * null when it has no such child.
	 */
	Asam3dRequestParameterFolder getAsam3dRequestParameterFolder();
}
