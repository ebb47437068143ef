package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDataPrimitiveSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.Component;
import java.awt.Container;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * M6: two observer rows of a page, observing response values of a simulated ECU service, share one
 * digital table; each row shows its value as read from the ECU.
 */
class InDiaPresenterObserverItemTest {

	/**
	 * JUnit creates a fresh temporary directory for each test, so the simulation and model files
	 * of one run never meet those of another.
	 */
	@TempDir
	Path dir;

	private Asam3dServer server;

	/**
	 * Resets the server's runtime after each test. The field stays null if the test fails before
	 * creating the server, so the reset is skipped then.
	 */
	@AfterEach
	void reset() {
		if (server != null) {
			server.resetRuntime();
		}
	}

	@Test
	void rowsShowTheSimulatedValuesInOneTable() throws Exception {
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'>"
				+ "<service shortName='ReadEngine'><response><param shortName='RPM' dataType='11' value='812'/>"
				+ "<param shortName='Temp' dataType='11' value='87'/></response></service>"
				+ "</location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		// The simulation is found through this system property, so its file is written before any
		// server is built. The property stays set for the whole JVM.
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
		Session session = new Session();
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		server.setSession(session);
		Asam3dConfigurableLink link = new Asam3dConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		Asam3dDataPrimitiveSupport service = new Asam3dDataPrimitiveSupport();
		service.setIdentifier("ReadEngine");
		link.add(service);
		// the model as the program reads it: written to a model file and read back by its XML tags
		Path file = dir.resolve("model.xml");
		// roundTrip returns a new server read from the file. Every lookup below must use that
		// returned object, not the one built above.
		server = roundTrip(server, file, session);
		ContainerAtom response = (ContainerAtom) ((ContainerAtom) ((ContainerAtom) server.findChild("ME"))
				.findChild("ReadEngine")).findChild("Response");

		PresenterTactic page = new PresenterTactic();
		page.setIdentifier("Page");
		server.add(page);
		for (String name : new String[] { "RPM", "Temp" }) {
			InDiaPresenterObserverItem row = new InDiaPresenterObserverItem();
			row.setIdentifier("Row" + name);
			row.setObserver(response.findChild(name));
			page.add(row);
		}
		// The second round trip also stores the page and its rows, so the page is taken from the
		// read-back server.
		server = roundTrip(server, file, session);
		PresenterTactic read = server.findChild("Page", PresenterTactic.class);

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "M6");
		// execute runs via WorkUtilities.runLater, not on the test thread. A failure there is
		// rethrown inside that runnable and never reaches the test directly.
		WorkUtilities.runLater(() -> {
			try {
				read.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		BrowserTable table = null;
		// Polls up to 200 times, 50 ms apart (about 10 s), for the top presenter's content to hold
		// a BrowserTable.
		for (int i = 0; i < 200 && table == null; i++) {
			Thread.sleep(50);
			if (presentation.getPresenterCount() > 0) {
				table = find(((PresenterTacticSwingPresenter) presentation.getTopPresenter()).getContent());
			}
		}
		DigitalRendererTableModel model = (DigitalRendererTableModel) table.getBaseModel();
		int value = 0;
		// The value column is found by its type, so the test does not depend on the column order.
		while (model.getColumnDefinitions()[value].getType() != InDiaDigitalTableRenderer.COL_TYPE_VALUE) {
			value++;
		}
		// The values come from ECU reads after the table is shown. The test waits, again about 10
		// s at most, until both rows' value cells hold text.
		for (int i = 0; i < 200 && (text(model, 0, value).isEmpty() || text(model, 1, value).isEmpty()); i++) {
			Thread.sleep(50);
		}
		assertEquals(2, model.getRowCount());
		assertEquals("812", text(model, 0, value));
		assertEquals("87", text(model, 1, value));
		assertTrue(((SignalData) model.getValueAt(0, value)).isDisplayableGraphically());
	}

	/**
	 * Returns an empty string for a cell that is not yet SignalData; the wait loop above treats
	 * that as not read yet.
	 */
	private static String text(DigitalRendererTableModel model, int row, int column) {
		Object cell = model.getValueAt(row, column);
		return cell instanceof SignalData ? ((SignalData) cell).getNominalValueText(false) : "";
	}

	/**
	 * Saves the model, resets the old server's runtime, reads the file back by its XML tags and
	 * sets the same session on the result.
	 */
	private static Asam3dServer roundTrip(Asam3dServer server, Path file, Session session) throws Exception {
		ModelOutput.save(server, file.toFile());
		server.resetRuntime();
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			Asam3dServer read = (Asam3dServer) new ModelInput(in, file.toUri().toURL()).readObject();
			read.setSession(session);
			return read;
		}
	}

	/**
	 * Depth-first search. Returns the first BrowserTable found, or null if there is none.
	 */
	private static BrowserTable find(Component c) {
		if (c instanceof BrowserTable) {
			return (BrowserTable) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				BrowserTable t = find(child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
