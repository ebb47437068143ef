package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;

/**
 * A response parameter of the CAESAR layer.
 */
public interface Asam3dResponseParameter extends ICAsam3dResponseParameter
{
	/** The service of the older layer the parameter belongs to. */
	Asam3dDiagComPrimitive getAsam3dService();

	/** The value the ECU last answered for the parameter; null before the first answer. */
	Object getValue();
}
