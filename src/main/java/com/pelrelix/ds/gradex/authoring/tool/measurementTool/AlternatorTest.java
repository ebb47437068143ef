/*
 * Measurement tool whose constructor presets parameters 1 and 2, so the command built by
 * MeasurementTool puts 1 then 2 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class AlternatorTest extends MeasurementTool  {
	
	public AlternatorTest()	{
		super();
		setParam1(1);
		setParam2(2);
	}

	public String getXmlTag()	{
		return "ALTERNATOR-TEST";
	}
}
