package com.pelrelix.ds.gradex.asam3d.common;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;

/**
 * Helpers for values that come from ASAM MCD-3D responses.
 */
public final class Asam3dUtility
{
	private Asam3dUtility()
	{
	}

	/** @return the response parameter the value is read from (the value itself, or what it stands for), or null */
	public static ICAsam3dResponseParameter getSourceAsam3dResponseParameterFor(Object value)
	{
		return value == null ? null : (ICAsam3dResponseParameter) Base.getInstanceOf(value, ICAsam3dResponseParameter.class);
	}
}
