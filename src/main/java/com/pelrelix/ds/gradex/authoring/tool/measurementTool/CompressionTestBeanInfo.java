/*
 * Supplies bean introspection data for CompressionTest: the display name is entry 1 of resource
 * table 2176, filed under the measurement-tool group from getGroup, with command descriptors
 * dropped from the inherited properties.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class CompressionTestBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2176;
	private static final int RES_COMPRESSION_TEST = 1;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_COMPRESSION_TEST));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	protected Class getBeanClass() {
		return CompressionTest.class;
	}
}
