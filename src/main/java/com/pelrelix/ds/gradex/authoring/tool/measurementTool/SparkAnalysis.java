/*
 * Measurement tool whose constructor presets parameters 4 and 1, so the inherited command puts 4
 * then 1 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class SparkAnalysis extends MeasurementTool {

    public SparkAnalysis() {
        super();
        setParam1(4); // Module Scope
        setParam2(1);
    }

    public String getXmlTag() {
        return "SPARK-ANALYSIS-MODE";
    }
}
