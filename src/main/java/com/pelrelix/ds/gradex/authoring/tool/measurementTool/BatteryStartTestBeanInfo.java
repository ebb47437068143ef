/*
 * Supplies bean introspection data for BatteryStartTest: the display name is entry 1 of resource
 * table 2175, and the property list is inherited with command descriptors removed.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class BatteryStartTestBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2175;
	private static final int RES_BATTERY_TOOL = 1;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BATTERY_TOOL));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	protected Class getBeanClass() {
		return BatteryStartTest.class;
	}
}
