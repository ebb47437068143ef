/*
 * Measurement tool whose constructor presets parameters 2 and 3, so the inherited command puts 2
 * then 3 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class LambdaExhaustTest extends MeasurementTool {

	public LambdaExhaustTest(){
		super();
		setParam1(2);
		setParam2(3);
	}

	public String getXmlTag() {
		return "LAMBDA-EXHAUST-TEST";
	}
}
