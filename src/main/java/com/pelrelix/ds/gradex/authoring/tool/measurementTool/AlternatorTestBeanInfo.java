/*
 * Supplies bean introspection data for AlternatorTest: the display name is entry 1 of resource
 * table 2174, and the property list is inherited with command descriptors removed.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class AlternatorTestBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2174;
	private static final int RES_ALTERNATOR_TEST = 1;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_ALTERNATOR_TEST));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	protected Class getBeanClass() {
		return AlternatorTest.class;
	}
}
