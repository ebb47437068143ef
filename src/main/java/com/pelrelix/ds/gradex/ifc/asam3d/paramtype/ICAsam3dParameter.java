package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dObject;

/**
 * A request or response parameter of a service.
 */
public interface ICAsam3dParameter extends ICAsam3dObject
{
	/**
	 * The authored ASAM data type code; responses may receive another at runtime.
	 */
	int getDataType();
}
