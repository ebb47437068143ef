package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * An element of a simulated text-table fragment (its identifier is the element's text). It is enabled
 * by itself, whatever its parent.
 */
public class TextTableElementSimulation extends GrAtom
{
	/**
	 * Tag of this element in stored models.
	 */
	public static final String XML_TAG = "ASAM3D-SIM-TEXTTABLE-ELEMENT";

	/**
	 * False until set; the setter fires no property change.
	 */
	private boolean ignoreParentEnable;

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public void setIgnoreParentEnable(boolean ignoreParentEnable)
	{
		this.ignoreParentEnable = ignoreParentEnable;
	}
}
