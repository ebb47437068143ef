package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

/**
 * One value of a text table parameter.
 */
public interface ICTextTableElement
{
	/**
	 * The element's identifier; a text table parameter takes these elements as its values.
	 */
	String getIdentifier();
}
