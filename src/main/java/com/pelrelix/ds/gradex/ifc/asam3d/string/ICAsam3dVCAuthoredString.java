package com.pelrelix.ds.gradex.ifc.asam3d.string;

/**
 * A coding string written by the author.
 */
public interface ICAsam3dVCAuthoredString extends ICAsam3dVCString
{
	/**
	 * The authored coding string as bytes.
	 */
	byte[] getHexValue();
}
