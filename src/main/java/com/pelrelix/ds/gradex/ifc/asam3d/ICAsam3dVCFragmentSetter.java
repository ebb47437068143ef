package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;

/**
 * Writes single coding fragments.
 */
public interface ICAsam3dVCFragmentSetter extends ICAsam3dVCSetter
{
	/**
	 * Sets a fragment's value for writing within a coding pass.
	 */
	void setValue(ICAsam3dParameter parameter, Object value, InteractorAttributes attributes);
}
