package com.pelrelix.ds.gradex.dtcReader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dRequestParameterFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameterSupport;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S6: the request parameters of the ECU's DTC reader (its request parameter folder as a model holds it), edited
 * in the PreparationsSelection screen: a text
 * table's elements come from the database as choices, OK writes the choice and the converted number; a
 * number that does not fit the parameter's data type is refused with a warning and nothing is written.
 */
@Tag("display")
class PreparationsSelectionSwingPresenterTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	@AfterEach
	void reset()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	private static <T> List<T> find(Component c, Class<T> type, List<T> into)
	{
		if (type.isInstance(c))
		{
			into.add(type.cast(c));
		}
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				find(child, type, into);
			}
		}
		return into;
	}

	@Test
	void editsTheReaderRequestParameters() throws Exception
	{
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'>"
				+ "<service shortName='JobDiagnosticTroubleCodes'>"
				+ "<requestParam shortName='DTC_Group' dataType='16' default='Chassis'><textTableElement shortName='All'/>"
				+ "<textTableElement shortName='Powertrain'/><textTableElement shortName='Chassis'/></requestParam>"
				+ "<requestParam shortName='DTC_Status_Mask' dataType='9' default='8'/>"
				+ "<response><param shortName='DtcResponseMux'/></response></service></location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.writeString(sim, xml);
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		Asam3dDcxReadDtcsService reader = new Asam3dDcxReadDtcsService();
		link.add(reader);
		Asam3dRequestParameterFolder requestParameters = new Asam3dRequestParameterFolder();
		requestParameters.setIdentifier(Asam3dRequestParameterFolder.IDENTIFIER);
		reader.add(requestParameters);
		PreparationsSelection selection = new PreparationsSelection();
		DtcItem ecu = new DtcItem();
		ecu.setAsam3dLink(link);
		selection.add(ecu);

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		List<Object> results = new ArrayList<>();
		CompletableFuture<Object> presenter = new CompletableFuture<>();
		WorkUtilities.runLater(() -> presenter.complete(presentation.addPresenterModel(selection, new PresenterListener()
		{
			public void notifyResult(PresenterResultEvent event)
			{
				results.add(event.getResult());
			}

			public void presenterException(ExceptionEvent event)
			{
				event.getException().printStackTrace();
			}
		})));
		assertTrue(presenter.get(10, TimeUnit.SECONDS) instanceof PreparationsSelectionSwingPresenter);
		Component pane = (Component) presentation.getPresentationPane();
		BrowserPresenterControlPane controls = find(pane, BrowserPresenterControlPane.class, new ArrayList<>()).get(0);
		BrowserComboBox group = find(pane, BrowserComboBox.class, new ArrayList<>()).get(0);
		BrowserTextField mask = find(pane, BrowserTextField.class, new ArrayList<>()).get(0);
		List<ICAsam3dParameterSupport> parameters = requestParameters.getContents(ICAsam3dParameterSupport.class);
		assertEquals(2, parameters.size());

		// the text table's elements are the choices, its current value selected; the number as text
		assertEquals(3, group.getItemCount());
		assertEquals("Chassis", group.getSelectedItem());
		assertEquals("8", mask.getText());

		SwingUtilities.invokeAndWait(() -> {
			group.setSelectedItem("Powertrain");
			mask.setText("12");
		});
		controls.fireOkAction(new PresenterControlEvent(controls));
		// the result reaches the listener on the work thread
		for (int i = 0; i < 200 && results.isEmpty(); i++)
		{
			Thread.sleep(50);
		}
		assertEquals("Powertrain", parameters.get(0).getValueAsString());
		assertEquals(Byte.valueOf((byte) 12), reader.getRequestParameters().get(1).getValue());
		assertEquals(1, results.size());

		// 300 is no byte: the warning comes up and its own button closes it (pressed, released, clicked as the
		// user does; the window is closed after 2 s if it stays), nothing is written (not the choice either), no result
		SwingUtilities.invokeAndWait(() -> {
			group.setSelectedItem("All");
			mask.setText("300");
		});
		CompletableFuture<Boolean> warned = new CompletableFuture<>();
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 200 && !warned.isDone(); i++)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof JDialog && w.isShowing() && !warned.isDone())
					{
						javax.swing.JButton b = find(w, javax.swing.JButton.class, new ArrayList<>()).get(0);
						SwingUtilities.invokeLater(() -> {
							for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
								b.dispatchEvent(new MouseEvent(b, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
						});
						try
						{
							Thread.sleep(2000);
						}
						catch (InterruptedException e)
						{
							return;
						}
						warned.complete(!w.isShowing());
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		closer.start();
		controls.fireOkAction(new PresenterControlEvent(controls));
		closer.join();
		assertTrue(warned.getNow(false), "the warning's button closes it");
		assertEquals("12", parameters.get(1).getValueAsString());
		assertEquals("Powertrain", parameters.get(0).getValueAsString());
		assertEquals(1, results.size());
	}
}
