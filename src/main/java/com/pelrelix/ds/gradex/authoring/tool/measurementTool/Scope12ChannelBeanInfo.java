/*
 * Supplies bean introspection data for Scope12Channel: the display name is entry 1 of resource
 * table 2883, and the property list is inherited with command descriptors removed.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class Scope12ChannelBeanInfo
extends MeasurementToolBeanInfo
{
	private static final int CLSID = 2883;
	private static final int RES_12_CHANNEL_SCOPE = 1;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_12_CHANNEL_SCOPE));
		bd.setValue("BeanGroup1", getGroup());
		return bd;
	}

	protected Class getBeanClass() {
		return Scope12Channel.class;
	}
}
