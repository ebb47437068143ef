package com.pelrelix.ds.gradex.ifc.asam3d.string;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;

/**
 * A coding string (a whole domain value) with its read state.
 */
public interface ICAsam3dVCString
{
	/**
	 * A Boolean, so null is possible besides true and false.
	 */
	void setReadValue(Boolean read);

	ICAsam3dVarCodingDomain getParentAsam3dVarCodingDomain();
}
