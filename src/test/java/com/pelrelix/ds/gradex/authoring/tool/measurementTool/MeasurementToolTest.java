package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MeasurementToolTest {

    @Test
    void theCommandLineIsTheProgramFromTheSettingsWithTheToolsParameters() {
        // config/system.properties: system.india.hms990.startpath=HMS990.exe
        assertEquals("HMS990.exe 1 2", new AlternatorTest().getCommand());
        // The meter adds its own parameters after the tool's, so its command line is longer than
        // the alternator's.
        DCMultimeter meter = new DCMultimeter();
        // Range 2 shows up among the meter's parameters, so the expected line depends on this
        // setting.
        meter.setRange(2);
        assertEquals("HMS990.exe 1 3 1 2 1", meter.getCommand());
    }
}
