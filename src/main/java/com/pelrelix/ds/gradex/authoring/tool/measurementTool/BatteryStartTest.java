/*
 * Measurement tool whose constructor presets parameters 1 and 1, so the inherited command puts 1
 * then 1 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class BatteryStartTest extends MeasurementTool {

	public BatteryStartTest() {
		super();
		setParam1(1);
		setParam2(1);
		// Battery Start Tool
	}

	public String getXmlTag() {
		return "BATTERY-TEST"; //$NON-NLS-1$
	}
}
