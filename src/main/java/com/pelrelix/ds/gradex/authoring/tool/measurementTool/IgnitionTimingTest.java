/*
 * Measurement tool whose constructor presets parameters 2 and 2, so the inherited command puts 2
 * then 2 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class IgnitionTimingTest extends MeasurementTool {
	public IgnitionTimingTest(){
		super();
		setParam1(2);
		setParam2(2);
	}

	public String getXmlTag()	{
		return "IGNITION-TIMING-TEST";
	}
}
