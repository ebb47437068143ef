/*
 * Supplies bean introspection data for EngineStabilityTest: the display name is entry 1 of
 * resource table 2179, filed under the measurement-tool group from getGroup, with command
 * descriptors dropped from the inherited properties.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class EngineStabilityTestBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2179;
	private static final int RES_ENGINE_STABILITY_TEST = 1;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_ENGINE_STABILITY_TEST));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	protected Class getBeanClass() {
		return EngineStabilityTest.class;
	}
}
