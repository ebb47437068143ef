package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;

/**
 * A request parameter of the CAESAR layer, set to a number of its data type.
 */
public interface Asam3dParameter extends ICAsam3dParameter
{
	/**
	 * The number must suit the parameter's data type; any Number subtype is accepted.
	 */
	void setValue(Number value);
}
