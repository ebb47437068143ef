package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.asc.AutomaticShorttestControllerImpl;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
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
 * S3: the automatic (headless) short test, found from its model (view 2), reads all ECUs over the
 * simulated server, stores the result on the model and reports its end to the frame's
 * AutomaticShorttestController.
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

	private DtcEcuItem ecu(String name, String linkName)
	{
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier(name);
		link.setDefaultLogicalLinkName(linkName);
		server.add(link);
		link.add(new Asam3dDcxReadDtcsService());
		DtcEcuItem item = new DtcEcuItem();
		item.setIdentifier(name);
		item.setNameValue(name);
		item.setAsam3dLink(link);
		return item;
	}

	@Test
	void runsHeadlessAndReportsTheEnd() throws Exception
	{
		new TestKernel(Files.createDirectory(dir.resolve("config")), "", "<service name='AutomaticShorttestController' interface="
				+ "'com.beltefen.indiaes.service.interfaces.asc.AutomaticShorttestController' implementor='"
				+ Controller.class.getName() + "'/>");
		String record = "<param shortName='DTC_Record' dataType='23'>"
				+ "<param shortName='DTC_Short_Name' dataType='1' value='DTC_P0100'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='256'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Active' dataType='15' value='true'/></param></param>";
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><logicalLink shortName='LL_EZS' location='EZS_V1'/>"
				+ "<location shortName='ME_V1'><dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>"
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'>" + record + "</param></param></response></service></location>"
				+ "<location shortName='EZS_V1'><service shortName='JobDiagnosticTroubleCodes'><response>"
				+ "<param shortName='DtcResponseMux'><param shortName='ReportDTCs'/></param></response></service>"
				+ "</location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");

		ShortTestTool tool = new ShortTestTool();
		tool.setView(ShortTestTool.VIEW_AUTOMATIC);
		HierarchicalSymptom functions = new HierarchicalSymptom();
		functions.setIdentifier("functions");
		tool.add(functions);
		tool.add(ecu("ME", "LL_ME"));
		tool.add(ecu("EZS", "LL_EZS"));

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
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
