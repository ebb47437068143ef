/*
 * Supplies bean introspection data for IgnitionTimingTest: the display name is entry 1 of resource
 * table 2181, filed under the measurement-tool group from getGroup, with command descriptors
 * dropped from the inherited properties.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class IgnitionTimingTestBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2181;
	private static final int RES_IGNITION_TIMING_TEST = 1;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_IGNITION_TIMING_TEST));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	protected Class getBeanClass() {
		return IgnitionTimingTest.class;
	}
}
