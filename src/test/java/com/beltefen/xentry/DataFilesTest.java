package com.beltefen.xentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.helper.MultiplexerFileReader;
import com.pelrelix.ds.gradex.helper.ParameterFileReader;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N7: the data-version loader and the parameter and multiplexer file readers on files made here.
 */
class DataFilesTest {

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        TestKernel.stop();
    }

    @Test
    void dataVersionParameterFileAndLockList() throws Exception {
        Path data = Files.createDirectories(dir.resolve("mappings"));
        Path locks = Files.createDirectories(dir.resolve("llist"));
        // Data version 100, with the data and lock-list directories made above.
        TestKernel kernel = new TestKernel(dir, XentryConstants.PROPERTY_DATA_VERSION_PREFIX + "=100\n"
                + "system.india.dir.config.data=" + data.toString().replace("\\", "/") + "\n"
                + "system.india.dir.lock.lists=" + locks.toString().replace("\\", "/") + "\n", "");

        // Without sdversion.properties there is no release date, and the loader answers "---".
        assertEquals("---", DataVersionLoader.getCurrentDataVersion(), "no release date known");
        kernel.write("sdversion.properties", "release.month=3\nrelease.year=2024\n");
        // The month is padded to two digits: 3 and 2024 give "100 03/2024".
        assertEquals("100 03/2024", DataVersionLoader.getCurrentDataVersion());

        Files.writeString(data.resolve("parameters.properties"), "dataVersion=24.3.1\n");
        // Reads dataVersion from parameters.properties in the configured data directory.
        assertEquals("24.3.1", new ParameterFileReader(null).getDataVersion());

        Files.writeString(locks.resolve("cal.sli"), "# locked multiplexers\nMUX-7\n");
        // MUX-7 is listed in cal.sli and MUX-8 is not.
        assertTrue(new MultiplexerFileReader(null).isMultiplexerOnList("MUX-7"));
        assertFalse(new MultiplexerFileReader(null).isMultiplexerOnList("MUX-8"));
    }
}
