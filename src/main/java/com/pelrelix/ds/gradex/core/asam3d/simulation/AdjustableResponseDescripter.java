package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * The "adjustableResponse" property of a simulated request.
 */
public class AdjustableResponseDescripter extends BooleanPropertyDescriptor
{
	public AdjustableResponseDescripter(Class<?> beanClass) throws IntrospectionException
	{
		// The fixed property name under which beanClass is described.
		super("adjustableResponse", beanClass);
	}
}
