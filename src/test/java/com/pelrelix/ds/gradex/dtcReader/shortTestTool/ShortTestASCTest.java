package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.asc.AutomaticShorttestControllerImpl;
import com.pelrelix.ds.gradex.atom.GrXmlObject;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import com.pelrelix.ds.gradex.authoring.SwingComponentPresenter;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar.ShortTestToolStatusBar;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar.ShortTestToolStatusBarSwingComponentPresenter;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S3: the automatic (headless) short test of an authored model file (view 2) is found from its model,
 * reads all ECUs over the simulated server, stores the result on the model and reports its end to the
 * frame's AutomaticShorttestController.
 */
class ShortTestASCTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	/** The frame's controller as the registry starts it (the kernel hands out a proxy of it). */
	public static class Controller extends AutomaticShorttestControllerImpl
	{
		static volatile Controller started;

		public Controller()
		{
			started = this;
		}
	}

	/**
	 * Stops the kernel so that a later test starts its own with its own registry.
	 */
	@AfterEach
	void reset()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
		TestKernel.stop();
	}

	@Test
	void runsHeadlessAndReportsTheEnd() throws Exception
	{
		TestKernel.stop(); // a kernel an earlier test started reads another registry
		// The registry holds a single service, which maps the controller interface to this test's
		// Controller subclass.
		new TestKernel(Files.createDirectory(dir.resolve("config")), "", "<service name='AutomaticShorttestController' interface="
				+ "'com.beltefen.indiaes.service.interfaces.asc.AutomaticShorttestController' implementor='"
				+ Controller.class.getName() + "'/>");
		// ME has one DTC, active and not stored. EZS has neither database DTCs nor records but is
		// still read, which gives the total of 2.
		DtcSimulation.write(dir, DtcSimulation.ecu("ME", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>",
				DtcSimulation.record("DTC_P0100", "P0100", 0x100, true, false)), DtcSimulation.ecu("EZS", "", ""));
		// This fragment closes the ASAM3D-CONFIGURABLE-LINK element, so each link's opening tag in
		// the model is followed by it.
		String link = "<null/><null/><children><ASAM3D-DCX-DTC-READER><null/><null/><null/><null/><null/>"
				+ "</ASAM3D-DCX-DTC-READER></children></ASAM3D-CONFIGURABLE-LINK>";
		// The DtcEcuItem refs ../Server/ME and ../Server/EZS must match the server id and link ids
		// in this file. findChild below looks up the ids Server and shorttest.
		String model = "<XML-OBJECT id='model' schema='1901'><null/><null/><children>"
				+ "<ASAM3D-SERVER id='Server' project='P1'><null/><null/><children>"
				+ "<ASAM3D-CONFIGURABLE-LINK id='ME' logicalLink='LL_ME'>" + link
				+ "<ASAM3D-CONFIGURABLE-LINK id='EZS' logicalLink='LL_EZS'>" + link + "</children></ASAM3D-SERVER>"
				+ "<ShortTestTool id='shorttest' view='2'><null/><null/><children>"
				+ "<HierarchicalSymptom id='functions'><null/><null/><null/><null/><null/></HierarchicalSymptom>"
				+ "<DtcEcuItem id='ME'><null/><string>ME</string><ref>../Server/ME</ref><null/></DtcEcuItem>"
				+ "<DtcEcuItem id='EZS'><null/><string>EZS</string><ref>../Server/EZS</ref><null/></DtcEcuItem>"
				+ "</children></ShortTestTool></children></XML-OBJECT>";
		Path file = dir.resolve("model.xml");
		Files.writeString(file, model);
		Session session = new Session(dir.toUri().toURL());
		GrXmlObject root = (GrXmlObject) session.getContent(file.toUri().toURL(), null);
		// Kept in the field so reset() can reset its runtime.
		server = (Asam3dServer) root.findChild("Server");
		ShortTestTool tool = (ShortTestTool) root.findChild("shorttest");

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "MAIN");
		// Results and exceptions both go to the queue, so the test thread waits for whichever
		// comes first.
		BlockingQueue<Object> events = new LinkedBlockingQueue<>();
		WorkUtilities.runLater(() -> presentation.addPresenterModel(tool, new PresenterListener()
		{
			public void notifyResult(PresenterResultEvent event)
			{
				events.add(event);
			}

			public void presenterException(ExceptionEvent event)
			{
				events.add(event.getException());
			}
		}));

		// the kernel creates the controller on its first call
		for (int i = 0; i < 400 && (Controller.started == null || !Controller.started.isFinished()); i++)
		{
			// 400 waits of 50 ms give the kernel and the test up to 20 seconds.
			Thread.sleep(50);
		}
		Controller controller = Controller.started;
		assertTrue(controller != null && controller.isFinished());
		// An exception arriving first fails the next assertion with its text in the message, and a
		// timeout shows as null.
		Object end = events.poll(20, TimeUnit.SECONDS);
		assertTrue(end instanceof PresenterResultEvent, String.valueOf(end));
		// The headless run ends with a null result.
		assertNull(((PresenterResultEvent) end).getResult());
		assertTrue(tool.getShortTestToolResult().isAvailable());
		// EZS yields a container too, even though it has no DTCs.
		assertEquals(2, tool.getDtcContainerList().size());
		assertEquals(2, controller.getTotal());
	}

	/**
	 * S3: the status-bar item of the initial short test, found from its model, starts the test headless
	 * (view 3) in a child presentation and then shows its summary: the counts of ECUs and of DTCs.
	 */
	@Test
	void statusBarItemRunsTheInitialTestAndSummarisesIt() throws Exception
	{
		DtcSimulation.write(dir, DtcSimulation.ecu("ME", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>",
				DtcSimulation.record("DTC_P0100", "P0100", 0x100, true, false)), DtcSimulation.ecu("EZS", "", ""));
		server = DtcSimulation.server();
		ShortTestTool tool = new ShortTestTool();
		tool.setView(ShortTestTool.VIEW_STATUSBAR);
		tool.setAutoStart(true);
		tool.add(new com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom()); // the function tree the test maps onto
		tool.add(DtcSimulation.ecuItem(server, "ME"));
		tool.add(DtcSimulation.ecuItem(server, "EZS"));
		ShortTestToolStatusBar bar = new ShortTestToolStatusBar();
		bar.setShorttesttool(tool);

		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia()); // the program's controls
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "MAIN");
		// An empty presenter that serves only as the parent of the status-bar item.
		PresenterSupport main = new PresenterSupport()
		{
			protected void present()
			{
			}
		};
		main.present(new PresenterContext()
		{
			public Session getSession() { return session; }
			public SwingPresentation getPresentation() { return presentation; }
			public TacticContext newTacticContext() { return presentation.getTacticContext(); }
			public TacticContext getTacticContext() { return presentation.getTacticContext(); }
			public void handleException(Throwable e) { e.printStackTrace(); }
		}, null);
		// The session chooses the presenter class for the bar, and the cast expects the status-bar
		// presenter.
		ShortTestToolStatusBarSwingComponentPresenter item = (ShortTestToolStatusBarSwingComponentPresenter) session
				.createCustomizer(bar, SwingComponentPresenter.class);
		item.setObject(bar);
		item.setParentSwingPresenter(main);
		Container[] content = new Container[1];
		// The content is built on the Swing thread. The array lets the lambda hand it back.
		SwingUtilities.invokeAndWait(() -> content[0] = item.getContent(null));
		// the item shows the running test, then (on the Swing thread) the summary of the initial result
		List<String> texts = new ArrayList<>();
		// The texts are gathered again on each try, on the Swing thread, after clearing the list,
		// so only current labels count. Waits up to 200 × 50 ms, about 10 seconds, for the html
		// summary label.
		for (int i = 0; i < 200 && texts.stream().noneMatch(t -> t != null && t.startsWith("<html>")); i++)
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> { texts.clear(); labels(content[0], texts); });
		}
		assertTrue(tool.getEntryShortTestToolResult().isAvailable());
		// SimpleDateFormat uses the JVM's default time zone and locale.
		assertTrue(texts.contains("6731.2 - 6731.5 - " + new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
				.format(tool.getEntryShortTestToolResult().getTime())), texts.toString()); // initial, no mileage, time
		String details = texts.stream().filter(t -> t != null && t.startsWith("<html>")).findFirst().get();
		// With the single DTC simulated, the expected counts are 1, 0 and 0.
		assertTrue(details.contains(">F</font>-1 / ") && details.contains(">f</font>-0 / ") && details.contains(">i</font>-0"), details);
		item.dispose();
	}

	/**
	 * Collects JLabel texts depth-first, nulls included, which is why the callers check for null.
	 * A JLabel is itself a Container, so its children are visited as well.
	 */
	private static void labels(Container c, List<String> texts)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JLabel)
			{
				texts.add(((JLabel) child).getText());
			}
			if (child instanceof Container)
			{
				labels((Container) child, texts);
			}
		}
	}
}
