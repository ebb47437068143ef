package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * The "halt" property of a simulated request.
 */
public class HaltDescriptor extends BooleanPropertyDescriptor
{
	public HaltDescriptor(Class<?> beanClass) throws IntrospectionException
	{
		// The fixed property name under which beanClass's halt flag is described.
		super("halt", beanClass);
	}
}
