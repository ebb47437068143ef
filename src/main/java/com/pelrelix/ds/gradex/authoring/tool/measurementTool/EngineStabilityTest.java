/*
 * Measurement tool whose constructor presets parameters 3 and 2, so the inherited command puts 3
 * then 2 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class EngineStabilityTest extends MeasurementTool {
	
	public EngineStabilityTest(){
		super();
		setParam1(3);
		setParam2(2);
	}

	public String getXmlTag() {
		return "ENGINE-STABILITY-TEST";
	}
}
