package com.pelrelix.ds.gradex.beans;

/**
 * The base of the model objects' BeanInfos, with the palette groups ("BeanGroup1") they are listed in.
 */
public abstract class BeanInfoSupport extends com.pelrelix.ds.beans.BeanInfoSupport {

	/** The palette group of the tactic tools. */
	public static final String GROUP_TACTIC_TOOL = "TacticTool";
}
