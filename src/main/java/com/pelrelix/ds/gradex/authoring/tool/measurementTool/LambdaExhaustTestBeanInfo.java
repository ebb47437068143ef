/*
 * Supplies bean introspection data for LambdaExhaustTest: the display name is entry 1 of resource
 * table 2182, filed under the measurement-tool group returned by getGroup, with command
 * descriptors dropped from the inherited property list.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class LambdaExhaustTestBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int		CLSID						= 2182;
	private static final int		RES_LAMBDA_EXHAUST_TEST		= 1;

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_LAMBDA_EXHAUST_TEST));
		bd.setValue("BeanGroup1",	getGroup());
		return bd;
	}

	@Override
	protected Class getBeanClass()
	{
		return LambdaExhaustTest.class;
	}
}
