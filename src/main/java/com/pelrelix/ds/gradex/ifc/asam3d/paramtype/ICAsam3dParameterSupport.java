package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3d;

/**
 * A request or response parameter of an ASAM service, with its value as text.
 */
public interface ICAsam3dParameterSupport extends ICAsam3d
{
	String getDesignName();

	String getValueAsString();

	/**
	 * Sets the value from its text form, as getValueAsString gives it.
	 */
	void setValue(String value);
}
