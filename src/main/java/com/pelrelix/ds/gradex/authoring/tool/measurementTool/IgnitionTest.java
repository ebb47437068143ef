/*
 * Measurement tool whose constructor presets parameters 2 and 1, so the command puts 2 then 1
 * after the path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class IgnitionTest extends MeasurementTool {

	public IgnitionTest(){
		super();
		setParam1(2);
		setParam2(1);
	}

	public String getXmlTag() {
		return "IGNITION-TEST";
	}

}
