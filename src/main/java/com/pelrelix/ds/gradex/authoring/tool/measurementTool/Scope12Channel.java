/*
 * Measurement tool whose constructor presets parameters 4 and 3, so the inherited command puts 4
 * then 3 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class Scope12Channel extends MeasurementTool {

	public Scope12Channel() {
		super();
		setParam1(4); // Scope
		setParam2(3); // Execute
	}

	public String getXmlTag() {
		return "SCOPE-12-CHANNEL"; //$NON-NLS-1$
	}
}
