package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDataPrimitiveSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.quantity.DefaultIntUnitType;
import com.pelrelix.ds.quantity.IntQuantity;

import com.bosch.gradex.quantity.service.Quantities;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * M6: the value-actuation item's edit box refuses a value beyond its maximum (Set disabled) and sets
 * an allowed one, stepped by its + button, into the actuator's request parameter; the simulated ECU then
 * reads it back.
 */
class PresenterValueActuationItemTest {

	@TempDir
	Path dir;

	private Asam3dServer server;

	@AfterEach
	void reset() {
		if (server != null) {
			server.resetRuntime();
		}
	}

	@Test
	void editBoxWritesTheRequestParameterWithinItsLimits() throws Exception {
		// SetIdle writes and ReadIdle reads the same simulated value "idle", so a value set
		// through SetIdle comes back in ReadIdle's response.
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'>"
				+ "<service shortName='SetIdle' writes='idle'><requestParam shortName='IdleSpeed' dataType='7' default='600'/>"
				+ "<response><param shortName='Ack' dataType='1' value='ok'/></response></service>"
				+ "<service shortName='ReadIdle' reads='idle'><response><param shortName='IdleSpeed' dataType='7' value='600'/>"
				+ "</response></service></location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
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
		Asam3dDataPrimitiveSupport setIdle = new Asam3dDataPrimitiveSupport();
		setIdle.setIdentifier("SetIdle");
		link.add(setIdle);
		Asam3dDataPrimitiveSupport readIdle = new Asam3dDataPrimitiveSupport();
		readIdle.setIdentifier("ReadIdle");
		link.add(readIdle);

		PresenterTactic page = new PresenterTactic();
		page.setIdentifier("Page");
		server.add(page);
		PresenterValueActuationItem item = new PresenterValueActuationItem();
		item.setActuator(setIdle);
		// The preparation is SetIdle's IdleSpeed request parameter, the parameter the edit box
		// writes.
		item.setPreparation(setIdle.getAsam3dRequestParameterFolder().findChild("IdleSpeed"));
		DefaultIntUnitType rpm = (DefaultIntUnitType) Quantities.get("Dimensionless-int");
		// Limits are 500 to 1000 in steps of 50. So 5000 is refused, and 700 plus one step gives
		// 750, which is within range.
		item.setMinValue(new IntQuantity(rpm, 500, 500, 500));
		item.setMaxValue(new IntQuantity(rpm, 1000, 1000, 1000));
		item.setIncrement(50);
		page.add(item);

		// The InDia factory makes the item's controls, found below as a BrowserEditorPane and
		// BrowserButtons.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "M6");
		WorkUtilities.runLater(() -> {
			try {
				page.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		List<Component> found = new ArrayList<Component>();
		for (int i = 0; i < 200 && found.isEmpty(); i++) {
			Thread.sleep(50);
			if (presentation.getPresenterCount() > 0) {
				collect(((PresenterTacticSwingPresenter) presentation.getTopPresenter()).getContent(), found);
			}
		}
		BrowserEditorPane edit = null;
		BrowserButton set = null;
		BrowserButton up = null;
		// The step button is picked by "+" in its label and the Set button by its label text.
		for (Component c : found) {
			if (c instanceof BrowserEditorPane) {
				edit = (BrowserEditorPane) c;
			} else if (((BrowserButton) c).getText().contains("+")) {
				up = (BrowserButton) c;
			} else if (((BrowserButton) c).getText().contains("1394.4")) {
				set = (BrowserButton) c;
			}
		}
		// The edit box starts at the request parameter's default, 600.
		assertEquals("600", edit.getText());

		// 5000 is above the maximum of 1000, so Set must be disabled.
		type(edit, "5000");
		assertFalse(set.isEnabled());
		type(edit, "700");
		final Component plus = (Component) up;
		SwingUtilities.invokeAndWait(() -> { // a mouse click on +: pressed, released, clicked
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				plus.dispatchEvent(new MouseEvent(plus, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		// The + click adds the increment: 700 + 50 = 750.
		assertEquals("750", edit.getText());
		assertTrue(set.isEnabled());
		final BrowserButton button = set;
		SwingUtilities.invokeAndWait(button::doClick);
		// Waits up to about 10 s for Set to be enabled again before the ECU is read back.
		for (int i = 0; i < 200 && !button.isEnabled(); i++) {
			Thread.sleep(50);
		}

		// Reads synchronously on the test thread. The response parameter then holds the value the
		// simulation returns for "idle".
		readIdle.executeSync(new DefaultObserverAttributes(null, new DeviceContext(readIdle, null), null));
		Asam3dResponseParameter read = (Asam3dResponseParameter) ((ContainerAtom) readIdle.findChild("Response"))
				.findChild("IdleSpeed");
		assertEquals("750", String.valueOf(read.getValue()));

		type(edit, "800.5"); // a fraction for the integer parameter starts nothing, Set stays usable
		SwingUtilities.invokeAndWait(button::doClick);
		assertTrue(set.isEnabled());
	}

	/**
	 * The edit box reacts to key releases. After setText, every key listener therefore gets a
	 * synthetic release on the event thread; its key code is fixed and is not the typed text.
	 */
	private static void type(final BrowserEditorPane edit, final String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			edit.setText(text);
			for (KeyListener l : edit.getKeyListeners()) {
				l.keyReleased(new KeyEvent(edit, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
			}
		});
	}

	/**
	 * Collects every editor pane and button, depth-first.
	 */
	private static void collect(Component c, List<Component> found) {
		if (c instanceof BrowserEditorPane || c instanceof BrowserButton) {
			found.add(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, found);
			}
		}
	}
}
