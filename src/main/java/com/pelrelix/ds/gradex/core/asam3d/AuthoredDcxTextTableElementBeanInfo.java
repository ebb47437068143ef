/*
 * Supplies bean metadata for AuthoredDcxTextTableElement. It takes the descriptor that
 * GrAtomBeanInfo builds for that bean class and marks it hidden.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

import java.beans.BeanDescriptor;

/**
 * This class implements the bean info for AuthoredDcxTextTableElement.
 */
public class AuthoredDcxTextTableElementBeanInfo extends GrAtomBeanInfo
{
	@Override
	protected Class<?> getBeanClass()
	{
		return AuthoredDcxTextTableElement.class;
	}
	
	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor desc = super.getBeanDescriptor();
		desc.setHidden(true);
		return desc;
	}
}
