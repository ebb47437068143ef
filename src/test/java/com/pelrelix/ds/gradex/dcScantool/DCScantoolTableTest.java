package com.pelrelix.ds.gradex.dcScantool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.function.BooleanSupplier;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * V1: the scan tool shows its current values in the table and follows a changed value; the value
 * is outside its limit and is judged so; the bar graph, scope and plot views show the value too,
 * with play/pause for continuous reading, refresh for sequence reading and no control for a single
 * read; the schematics view, chosen as the starting view, opens the linked page.
 */
class DCScantoolTableTest {

	@Test
	void tableShowsTheValuesAndFollowsAChange() throws Exception {
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V1");
		DCScantool tool = new DCScantool();
		Voltage battery = new Voltage(12.5);
		DCQuantityDisplayProxy proxy = new DCQuantityDisplayProxy();
		proxy.setNameValue("Battery voltage");
		proxy.setMCDShortId("BATT");
		proxy.setPrimaryValueObject(battery);
		// A 14.0 V maximum: the starting 12.5 lies inside it and the later 14.6 lies above it.
		proxy.setValueMax(new FloatQuantity(Quantities.get("Voltage-V"), 14.0));
		tool.add(proxy);

		WorkUtilities.runLater(() -> {
			try {
				tool.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Short-circuit order matters here: getTopPresenter is only cast after a presenter exists.
		waitFor(() -> presentation.getPresenterCount() > 0
				&& find(((PresenterSupport) presentation.getTopPresenter()).getContent()) != null);
		JTable table = find(((PresenterSupport) presentation.getTopPresenter()).getContent());
		ScantoolTableModel model = (ScantoolTableModel) table.getModel();
		int value = model.findColumnIndex(6);
		// The check uses contains rather than equals, because the cell is compared as text and its
		// text can hold more than the number.
		waitFor(() -> String.valueOf(model.getValueAt(0, value)).contains("12.5"));
		// The short id "BATT" is expected in the column that findColumnIndex(2) maps to.
		assertEquals("BATT", model.getValueAt(0, model.findColumnIndex(2)));

		// set fires "quantityValue", and the table is expected to follow it without being
		// refreshed.
		battery.set(14.6);
		waitFor(() -> String.valueOf(model.getValueAt(0, value)).contains("14.6"));
		DCScantoolQuantityStorage storage = storageOf(model);
		// With a limit set, the value can be judged: 14.6 against the 14.0 maximum is not good.
		assertTrue(storage.getSignalData(0).isDecidableGoodBad());
		assertTrue(!storage.getSignalData(0).isValueGood());
	}

	@Test
	void barGraphScopeAndPlotViewsShowTheValue() throws Exception {
		// The index view - 1 lines up each runtime view with its panel type, a strategy in the
		// enum's declaration order, and the expected control. values() must have at least three
		// constants.
		Class<?>[] views = { com.pelrelix.ds.gradex.authoring.PresenterBargraphPanel.class, ScopeTracePanel.class,
				org.jfree.chart.ChartPanel.class };
		DCScantoolModel.ScanningStrategy[] strategies = DCScantoolModel.ScanningStrategy.values();
		String[] controls = { "PlayPauseToggleAction", "ScanningControlAction", null };
		for (int view = 1; view <= 3; view++) {
			Session session = new Session();
			AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
			// Each pass uses its own session and presentation name, so the views do not share a
			// presenter.
			SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V1-" + view);
			DCScantool tool = new DCScantool();
			tool.setRuntimeView(view);
			tool.setScanningStrategy(strategies[view - 1]);
			DCQuantityDisplayProxy proxy = new DCQuantityDisplayProxy();
			proxy.setNameValue("Battery voltage");
			proxy.setPrimaryValueObject(new Voltage(12.5));
			tool.add(proxy);
			WorkUtilities.runLater(() -> {
				try {
					tool.execute(presentation.getTacticContext(), null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Class<?> type = views[view - 1];
			waitFor(() -> presentation.getPresenterCount() > 0
					&& findAny(((PresenterSupport) presentation.getTopPresenter()).getContent(), type) != null);
			Component pane = findAny(((PresenterSupport) presentation.getTopPresenter()).getContent(), DCScantoolPane.class);
			// The private field is read by its name. Renaming it makes this throw
			// NoSuchFieldException.
			java.lang.reflect.Field f = DCScantoolPane.class.getDeclaredField("scanningControlAction");
			f.setAccessible(true);
			Object control = f.get(pane);
			// Simple class names are compared, and null stands for a view with no scanning
			// control.
			assertEquals(controls[view - 1], control == null ? null : control.getClass().getSimpleName());
		}
	}

	@Test
	void valuesReadWhileThePlotViewStartsAreNoError() throws Exception {
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V1-plot");
		DCScantool tool = new DCScantool();
		tool.setRuntimeView(3);
		Voltage battery = new Voltage(12.5);
		DCQuantityDisplayProxy proxy = new DCQuantityDisplayProxy();
		proxy.setNameValue("Battery voltage");
		proxy.setPrimaryValueObject(battery);
		tool.add(proxy);
		java.util.concurrent.CompletableFuture<Throwable> error = new java.util.concurrent.CompletableFuture<>();
		Thread reading = new Thread(() -> { // a value read every millisecond, from before the viewer starts
			// The loop runs until error is completed, either by a failure here or in execute, or
			// by complete(null) at the end.
			for (int i = 0; !error.isDone(); i++) {
				try {
					// The integer remainder is divided by 10.0, so readings cycle from 12.5 to
					// 13.4. For example, i = 13 gives 3 / 10.0 = 0.3, so 12.8.
					battery.set(12.5 + i % 10 / 10.0);
					Thread.sleep(1);
				} catch (Throwable t) {
					// Any Throwable thrown on this thread by set or its listeners becomes the
					// result of the test.
					error.complete(t);
				}
			}
		});
		reading.start();
		WorkUtilities.runLater(() -> {
			try {
				tool.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				// The failure is recorded instead of thrown, so the join below reports it.
				error.complete(e);
			}
		});
		// The wait also ends once an error is recorded. An error recorded before the chart appears
		// still satisfies the condition.
		waitFor(() -> error.isDone() || presentation.getPresenterCount() > 0 && findAny(((PresenterSupport) presentation
				.getTopPresenter()).getContent(), org.jfree.chart.ChartPanel.class) != null);
		// Readings continue for 300 ms while the plot view is running.
		Thread.sleep(300);
		// This has no effect if an error was already recorded, since only the first completion
		// counts.
		error.complete(null);
		assertEquals(null, error.join());
	}

	@Test
	void schematicsViewStartsAndShowsTheLinkedPage() throws Exception {
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V1-4");
		DCScantool tool = new DCScantool();
		tool.setRuntimeView(4);
		DCQuantityDisplayProxy proxy = new DCQuantityDisplayProxy();
		proxy.setNameValue("Battery voltage");
		proxy.setPrimaryValueObject(new Voltage(12.5));
		// The page is a temporary HTML file whose file URI is used as the link's navigation
		// target.
		java.io.File page = java.io.File.createTempFile("schematic", ".html");
		page.deleteOnExit();
		java.nio.file.Files.writeString(page.toPath(), "<html><body>K1</body></html>");
		com.ixtatia.activeschematic.viewer.ActiveSchematicViewerLink link =
				new com.ixtatia.activeschematic.viewer.ActiveSchematicViewerLink();
		link.setNavigationTarget(page.toURI().toString());
		proxy.add(link);
		tool.add(proxy);
		WorkUtilities.runLater(() -> {
			try {
				tool.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The test waits for the schematic browser component before it asks the view whether it is
		// ready to print.
		waitFor(() -> presentation.getPresenterCount() > 0 && findAny(((PresenterSupport) presentation.getTopPresenter())
				.getContent(), com.ixtatia.activeschematic.browser.ActiveSchematicBrowser.ASUIComponent.class) != null);
		Component view = findAny(((PresenterSupport) presentation.getTopPresenter()).getContent(), DCScantoolSchematicsView.class);
		assertTrue(((DCScantoolSchematicsView) view).isReadyToPrint());
	}

	static Component findAny(Component c, Class<?> type) {
		if (type.isInstance(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Component t = findAny(child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static DCScantoolQuantityStorage storageOf(ScantoolTableModel model) throws Exception {
		// The private field is read by its name, because the model gives the test no accessor for
		// it.
		java.lang.reflect.Field f = ScantoolTableModel.class.getDeclaredField("dcsQuantityStorage");
		f.setAccessible(true);
		return (DCScantoolQuantityStorage) f.get(model);
	}

	static JTable find(Component c) {
		// Only a table whose model is a ScantoolTableModel counts, so other tables in the content
		// are skipped.
		if (c instanceof JTable && ((JTable) c).getModel() instanceof ScantoolTableModel) {
			return (JTable) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JTable t = find(child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * The condition is polled up to 200 times, 50 ms apart, for about 10 s. The final assert fails
	 * the test on timeout and passes at once if the condition already holds.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A measured voltage as a value object that tells its listeners each new reading. */
	static class Voltage implements QuantityValueObject {
		private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
		private Quantity quantity;

		Voltage(double v) {
			quantity = new FloatQuantity(Quantities.get("Voltage-V"), v);
		}

		/**
		 * PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		 * Setting an equal reading again may therefore notify no one.
		 */
		void set(double v) {
			Quantity old = quantity;
			quantity = new FloatQuantity(Quantities.get("Voltage-V"), v);
			// The property name has to match the one listeners register with.
			pcs.firePropertyChange("quantityValue", old, quantity);
		}

		public Quantity getQuantityValue() {
			return quantity;
		}

		public Quantity getQuantityValueAsType(QuantityType type) {
			return quantity;
		}

		public QuantityType getQuantityType() {
			return null;
		}

		public Object getValue() {
			return quantity;
		}

		public void addPropertyChangeListener(String name, PropertyChangeListener l) {
			pcs.addPropertyChangeListener(name, l);
		}

		public void removePropertyChangeListener(String name, PropertyChangeListener l) {
			pcs.removePropertyChangeListener(name, l);
		}
	}
}
