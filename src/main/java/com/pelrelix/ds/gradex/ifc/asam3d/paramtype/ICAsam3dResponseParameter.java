package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;

/**
 * A parameter of a service's response.
 */
public interface ICAsam3dResponseParameter extends ICAsam3dParameter
{
	/** The data type of the value received, which may differ from the authored one. */
	int getRuntimeDataType();

	/**
	 * The service whose response holds this parameter.
	 */
	ICAsam3dDiagComPrimitive getAsam3dService();
}
