package com.pelrelix.ds.gradex.dcScantool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.authoring.PresenterBargraphPanel;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEcu;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.quantity.FloatQuantity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V1: the current-values table shows a value that it reads, repeatedly, from a simulated ECU
 * through the link (response parameter of a database service); the bar graph shows it as a number.
 */
class DCScantoolAsam3dReadTest {

	@TempDir
	Path dir;

	private Asam3dServer server;

	/**
	 * Runtime state is reset after each test. The null check covers a test that failed before it
	 * built the server.
	 */
	@AfterEach
	void resetRuntime() {
		if (server != null) {
			server.resetRuntime();
		}
	}

	@Test
	void tableShowsTheValueReadFromTheEcu() throws Exception {
		SwingPresentation presentation = show(0);
		JTable table = DCScantoolTableTest.find(((PresenterSupport) presentation.getTopPresenter()).getContent());
		ScantoolTableModel model2 = (ScantoolTableModel) table.getModel();
		// Columns are looked up by their ids, not by position.
		int value = model2.findColumnIndex(6);
		// The value is read repeatedly in the background, so the cell is polled until it shows
		// 13.7.
		DCScantoolTableTest.waitFor(() -> String.valueOf(model2.getValueAt(0, value)).contains("13.7"));
		assertEquals("Supply_Voltage", model2.getValueAt(0, model2.findColumnIndex(2)));
	}

	@Test
	void barGraphShowsTheNumberReadFromTheEcu() throws Exception {
		SwingPresentation presentation = show(1);
		PresenterBargraphPanel bar = (PresenterBargraphPanel) DCScantoolTableTest.findAny(
				((PresenterSupport) presentation.getTopPresenter()).getContent(), PresenterBargraphPanel.class);
		// The exact comparison holds because the value is parsed from the same literal 13.7.
		DCScantoolTableTest.waitFor(() -> bar.getSignalData() != null && bar.getSignalData().getNominalValue() == 13.7);
		assertTrue(bar.getSignalData().getNominalValueQuantity() instanceof FloatQuantity);
	}

	/** Shows the supply voltage read from the simulated ECU in the view (0 table, 1 bar graph). */
	private SwingPresentation show(int view) throws Exception {
		File sim = dir.resolve("sim.xml").toFile();
		// The battery voltage 12.4 differs from the response value 13.7, so the test can tell the
		// value read through the service from the battery voltage.
		Files.write(sim.toPath(), ("<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/>"
				+ "<project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/>"
				+ "<location shortName='ME_V1'><service shortName='ReadSupplyVoltage'><response>"
				+ "<param shortName='Supply_Voltage' dataType='5' value='13.7'/>"
				+ "</response></service></location></project></mcd-simulation>").getBytes("UTF-8"));
		// The property is global. It must be set before the model is read and the runtime starts.
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.getPath());
		Asam3dServer authored = new Asam3dServer();
		authored.setIdentifier("Server");
		authored.setProjectName("P1");
		Asam3dConfigurableLink link = new Asam3dConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		authored.add(link);
		Asam3dDcxEcu ecu = new Asam3dDcxEcu();
		ecu.setIdentifier("ME");
		link.add(ecu);
		File model = dir.resolve("model.xml").toFile();
		ModelOutput.save(authored, model);
		try (FileInputStream in = new FileInputStream(model)) {
			// From here on the read-back server is used. The service and its Response are looked
			// up in it, not in the authored tree.
			server = (Asam3dServer) new ModelInput(in, model.toURI().toURL()).readObject();
		}
		Asam3dContainerAtom response = (Asam3dContainerAtom) ((Asam3dConfigurableLink) server.findChild("ME"))
				.getAsam3dAllServicesFolder().findChild("ReadSupplyVoltage").findChild("Response");

		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V1-ECU");
		DCScantool tool = new DCScantool();
		tool.setRuntimeView(view);
		DCQuantityDisplayProxy proxy = new DCQuantityDisplayProxy();
		proxy.setNameValue("Supply voltage");
		// The proxy shows the response parameter, so each refresh reads it through the link.
		proxy.setPrimaryValueObject(response.findChild("Supply_Voltage"));
		tool.add(proxy);
		// The tool runs on another thread, and the test only watches what it shows.
		WorkUtilities.runLater(() -> {
			try {
				tool.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Waits until a presenter is shown and holds the table or bar graph for the chosen view.
		// The find calls return null until then.
		DCScantoolTableTest.waitFor(() -> presentation.getPresenterCount() > 0
				&& (view == 0 ? DCScantoolTableTest.find(((PresenterSupport) presentation.getTopPresenter()).getContent())
						: DCScantoolTableTest.findAny(((PresenterSupport) presentation.getTopPresenter()).getContent(),
								PresenterBargraphPanel.class)) != null);
		return presentation;
	}
}
