package com.pelrelix.ds.gradex.ifc.asam3d.string;

/**
 * A coding string (a whole domain value) with its read state.
 */
public interface ICAsam3dVCString
{
	void setReadValue(Boolean read);
}
