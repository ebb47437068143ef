/*
 * Measurement tool whose constructor presets parameters 3 and 1, so the inherited command puts 3
 * then 1 after the tool path.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

public class CompressionTest extends MeasurementTool {

    public CompressionTest() {
        super();
        setParam1(3);
        setParam2(1);
    }

    public String getXmlTag() {
        return "COMPRESSION-TEST";
    }
}
