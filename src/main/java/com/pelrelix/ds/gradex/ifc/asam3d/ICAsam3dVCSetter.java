package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * Writes variant-coding values through a coder.
 */
public interface ICAsam3dVCSetter
{
	/**
	 * The coder that reads and writes the domain for this setter.
	 */
	ICAsam3dVCCoder getAsam3dVCCoder();
}
