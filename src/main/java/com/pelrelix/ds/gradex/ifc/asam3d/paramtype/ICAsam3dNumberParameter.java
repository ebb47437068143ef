package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

/**
 * A numeric parameter; its data type is the ASAM data type code (eDataType).
 */
public interface ICAsam3dNumberParameter extends ICAsam3dParameterSupport
{
	/**
	 * An ASAM eDataType code, not a Java type.
	 */
	int getDataType();

	void setValue(Object value);
}
