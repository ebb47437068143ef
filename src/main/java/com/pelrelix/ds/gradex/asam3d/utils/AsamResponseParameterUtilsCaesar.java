package com.pelrelix.ds.gradex.asam3d.utils;

import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;

/**
 * What a signal display shows about a response parameter of the CAESAR layer.
 */
public class AsamResponseParameterUtilsCaesar extends AsamResponseParameterUtils
{
	/**
	 * Passes the parameter straight to the base class; this class adds no behaviour of its own.
	 */
	public AsamResponseParameterUtilsCaesar(ICAsam3dResponseParameter parameter)
	{
		super(parameter);
	}
}
