package com.pelrelix.ds.gradex.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.TestKernel;
import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.ExceptionSignalData;
import com.pelrelix.ds.gradex.authoring.QuantityFloatRange;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.quantity.FloatQuantity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYDataItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V3: the plot's CSV export writes the plotted values, one row per time, to a file named
 * XD_PLOT_..._&lt;user text&gt;.csv in the export folder that the system settings name.
 */
class PlotCSVExportTest {

	@AfterEach
	void stop() {
		TestKernel.stop();
	}

	@Test
	void exportWritesThePlottedValuesToTheSettingsFolder(@TempDir Path dir) throws Exception {
		Path out = dir.resolve("export");
		// Backslashes become forward slashes, so a Windows path is not read as escapes in the
		// key=value settings text.
		new TestKernel(dir, "plottool.export.folder=" + out.toString().replace("\\", "/") + "\n", "");
		RealtimePlot plot = new RealtimePlot(60, false, new Provider());
		// The chart is built on the event thread, plotting signal index 0.
		SwingUtilities.invokeAndWait(() -> plot.create(new int[] { 0 }));
		plot.processSignal(voltage(12.5), 0);
		// The pause gives the second sample a later elapsed time, so the two land in two rows.
		Thread.sleep(20);
		plot.processSignal(voltage(13.0), 0);
		// Fired on the event thread, so both points are in the chart before the export reads it.
		SwingUtilities.invokeAndWait(plot::fireChartChanged);

		// The last argument is the user text that ends the file name.
		new PlotCSVExport(plot).callbackAction("fileDialog", Res.get(7214, 2), "test");
		File[] files = null;
		// Polls up to 100 × 50 ms = 5 s until a file exists and has content.
		for (int i = 0; i < 100 && (files == null || files.length == 0 || files[0].length() == 0); i++) {
			Thread.sleep(50);
			files = out.toFile().listFiles();
		}
		assertEquals(1, files.length);
		// Expected shape: XD_PLOT_, 8 digits, _, 4 digits, any text, then _test.csv.
		assertTrue(files[0].getName().matches("XD_PLOT_\\d{8}_\\d{4}_.*_test\\.csv"), files[0].getName());
		List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
		// Header plus one row per sample: 1 + 2 = 3 lines, with values quoted and separated by
		// semicolons.
		assertEquals(3, lines.size(), lines.toString());
		assertTrue(lines.get(0).contains("\"Battery voltage\";"), lines.get(0));
		assertTrue(lines.get(1).contains(";\"12.5\";") && lines.get(2).contains(";\"13.0\";"), lines.toString());
	}

	/** A signal read as an exception is in the filter: the chart still refreshes and plots the other signal. */
	@Test
	void chartRefreshesWithAnExceptionSignalInTheFilter() throws Exception {
		RealtimePlot plot = new RealtimePlot(60, false, new Provider() {
			public int getSignalCount() {
				return 2;
			}

			public boolean isExceptionSignal(int index) {
				return index == 1;
			}
		});
		SwingUtilities.invokeAndWait(() -> plot.create(new int[] { 0, 1 }));
		plot.processSignal(voltage(12.5), 0);
		// Index 1 is the signal the provider marks as an exception.
		plot.processSignal(new ExceptionSignalData("no answer"), 1);
		SwingUtilities.invokeAndWait(plot::fireChartChanged);
		// Series 0 holds only the single voltage point; the exception signal does not stop the
		// refresh.
		assertEquals(1, plot.getChart().getXYPlot().getDataset(0).getItemCount(0));
	}

	private static SignalData voltage(double v) {
		return new QuantityFloatRange(null, null, new FloatQuantity(Quantities.get("Voltage-V"), v), null, null,
				Collections.emptyList(), true);
	}

	/** One numeric signal. */
	static class Provider implements IPlotDataProvider {
		public XYDataItem getSignalValue(SignalData signalData, int index, double elapsedTime) {
			// X is the elapsed time, Y the signal's nominal value.
			return new XYDataItem(elapsedTime, signalData.getNominalValue());
		}

		public String getSignalName(int index) {
			return "Battery voltage";
		}

		public String getSignalUnits(int index) {
			return "V";
		}

		public int getSignalCount() {
			return 1;
		}

		public SignalData.ScaleItem[] getScaleItems(int index) {
			return new SignalData.ScaleItem[0];
		}

		public boolean isTextSignal(int index) {
			return false;
		}

		public boolean isDisplayableGraphically(int index) {
			return true;
		}

		public boolean isExceptionSignal(int index) {
			return false;
		}
	}
}
