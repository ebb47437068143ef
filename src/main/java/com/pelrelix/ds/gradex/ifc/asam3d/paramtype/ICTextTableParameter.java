package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

/**
 * A parameter whose values are the elements (ICTextTableElement) of a text table, its children.
 */
public interface ICTextTableParameter extends ICAsam3dParameterSupport
{
	/**
	 * Takes an Object as well as the String form from ICAsam3dParameterSupport.
	 */
	void setValue(Object value);
}
