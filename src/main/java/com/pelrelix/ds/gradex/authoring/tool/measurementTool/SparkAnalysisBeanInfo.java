/*
 * Supplies bean introspection data for SparkAnalysis: the display name is entry 1 of resource
 * table 3986, filed under the measurement-tool group returned by getGroup, with command
 * descriptors dropped from the inherited property list.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class SparkAnalysisBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int		CLSID						= 3986;
	private static final int		RES_SPARK_ANALYSIS			= 1;

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_SPARK_ANALYSIS));
		bd.setValue("BeanGroup1",	getGroup());
		return bd;
	}

	@Override
	protected Class getBeanClass()
	{
		return SparkAnalysis.class;
	}
}
