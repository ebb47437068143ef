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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
		new TestKernel(Files.createDirectory(dir.resolve("config")), "", "<service name='AutomaticShorttestController' interface="
				+ "'com.beltefen.indiaes.service.interfaces.asc.AutomaticShorttestController' implementor='"
				+ Controller.class.getName() + "'/>");
		DtcSimulation.write(dir, DtcSimulation.ecu("ME", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>",
				DtcSimulation.record("DTC_P0100", "P0100", 0x100, true, false)), DtcSimulation.ecu("EZS", "", ""));
		String link = "<null/><null/><children><ASAM3D-DCX-DTC-READER><null/><null/><null/><null/><null/>"
				+ "</ASAM3D-DCX-DTC-READER></children></ASAM3D-CONFIGURABLE-LINK>";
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
		server = (Asam3dServer) root.findChild("Server");
		ShortTestTool tool = (ShortTestTool) root.findChild("shorttest");

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "MAIN");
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
			Thread.sleep(50);
		}
		Controller controller = Controller.started;
		assertTrue(controller != null && controller.isFinished());
		Object end = events.poll(20, TimeUnit.SECONDS);
		assertTrue(end instanceof PresenterResultEvent, String.valueOf(end));
		assertNull(((PresenterResultEvent) end).getResult());
		assertTrue(tool.getShortTestToolResult().isAvailable());
		assertEquals(2, tool.getDtcContainerList().size());
		assertEquals(2, controller.getTotal());
	}
}
