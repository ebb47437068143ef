package com.pelrelix.ds.gradex.dtcStateTest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import asam.d.MCDSimulation;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxClearDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.diagTree.Tree;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S7: the DTC state test re-reads the DTCs over the simulated server and, without showing its result,
 * ends with the result "logged" while its DTC is present, "delete" once it was cleared.
 */
class DtcStateTestTacticTest
{
	@TempDir
	Path dir;

	/**
	 * Stays null when the test fails before creating it, hence the guard in reset().
	 */
	private Asam3dServer server;

	@AfterEach
	void reset()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
		TestKernel.stop();
	}

	/** Runs the tactic as the step of a tree that has no node for its result: the tree ends with that result. */
	private Object run(SwingPresentation presentation, DtcStateTestTactic tactic) throws Exception
	{
		Tree tree = new Tree();
		tree.add(tactic);
		// Gets either the tree's result or its exception. poll returns null after 20 s, so a hang
		// fails the assert instead of blocking the run.
		BlockingQueue<Object> events = new LinkedBlockingQueue<>();
		WorkUtilities.runLater(() -> tree.execute(presentation.getTacticContext(), new TacticListener()
		{
			public void tacticComplete(TacticResult result)
			{
				events.add(result);
			}

			public void tacticException(ExceptionEvent event)
			{
				events.add(event.getException());
			}
		}));
		return events.poll(20, TimeUnit.SECONDS);
	}

	@Test
	void rereadsAndEvaluatesTheDtcState() throws Exception
	{
		TestKernel.stop(); // a kernel an earlier test started reads another registry
		new TestKernel(Files.createDirectory(dir.resolve("config")), "", "");
		// One active DTC, P0100; the value 256 is the 0x0100 given as troubleCode in the location
		// below.
		String record = "<param shortName='DTC_Record' dataType='23'>"
				+ "<param shortName='DTC_Short_Name' dataType='1' value='DTC_P0100'/>"
				+ "<param shortName='DTC_Display_Trouble_Code' dataType='1' value='P0100'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='256'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Active' dataType='15' value='true'/></param></param>";
		// JobClearDTC removes the JobDiagnosticTroubleCodes entries whose DTC_Short_Name matches,
		// which is what makes the second run see no DTC.
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'>"
				+ "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass sensor'/>"
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'>" + record + "</param></param></response></service>"
				+ "<service shortName='JobClearDTC' clears='JobDiagnosticTroubleCodes' match='DTC_Short_Name'/>"
				+ "</location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		// Set before the server and its services are created and used.
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		Asam3dDcxReadDtcsService reader = new Asam3dDcxReadDtcsService();
		Asam3dDcxClearDtcsService clearer = new Asam3dDcxClearDtcsService();
		link.add(reader);
		link.add(clearer);
		// A direct read supplies the DTC object the test is bound to; the simulation logs exactly
		// one, so the first is it.
		Object dtc = reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null))
				.getLoggedDtcs().getDtcs().iterator().next();

		DtcStateTestTactic tactic = new DtcStateTestTactic();
		// The result is not shown, so the run ends without user input.
		tactic.setDisplayResult(false);
		DtcStateTest test = new DtcStateTest();
		test.setDtc(dtc);
		tactic.add(test);

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		// The same tactic runs twice: first while the DTC is present, then after it has been
		// cleared.
		assertEquals(DtcStateTestTactic.LOGGED_RESULT, run(presentation, tactic));

		// The clear is synchronous, so it has finished before the second run reads again.
		clearer.executeSync(new DefaultObserverAttributes(null, new DeviceContext(clearer, null), null));
		assertEquals(DtcStateTestTactic.DELETE_RESULT, run(presentation, tactic));
	}
}
