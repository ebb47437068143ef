package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S1: the short test's ECU view, found from its model, starts the short test, reads all ECUs over the
 * simulated server and stores the result on the model (the initial and the current result).
 */
class ShortTestToolSwingPresenterTest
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
	void readsAllEcusAndStoresTheResult() throws Exception
	{
		TestKernel kernel = new TestKernel(Files.createDirectory(dir.resolve("config")), "", "");
		kernel.write("user.properties", "globalsettings.userpreferences.dateformat=dmy\n");
		kernel.write("language.properties", "globalsettings.fallback.common.datetimeformat.dmy=DD.MM.YYYY\n");
		String bits = "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Active' dataType='15' value='true'/>"
				+ "<param shortName='DTC_Status_Stored' dataType='15' value='true'/>"
				+ "<param shortName='DTC_Status_MIL' dataType='15' value='false'/>"
				+ "<param shortName='DTC_Status_Pending' dataType='15' value='false'/></param>";
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><logicalLink shortName='LL_EZS' location='EZS_V1'/>"
				+ "<location shortName='ME_V1'><dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>"
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'><param shortName='DTC_Record' dataType='23'>"
				+ "<param shortName='DTC_Short_Name' dataType='1' value='DTC_P0100'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='256'/>" + bits
				+ "</param></param></param></response></service></location>"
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
		tool.setView(ShortTestTool.VIEW_ECUS);
		HierarchicalSymptom functions = new HierarchicalSymptom();
		functions.setIdentifier("functions");
		tool.add(functions);
		tool.add(ecu("ME", "LL_ME"));
		tool.add(ecu("EZS", "LL_EZS"));

		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		WorkUtilities.runLater(() -> presentation.addPresenterModel(tool, new PresenterListener()
		{
			public void notifyResult(PresenterResultEvent event)
			{
			}

			public void presenterException(ExceptionEvent event)
			{
				event.getException().printStackTrace();
			}
		}));
		for (int i = 0; i < 300 && !tool.getShortTestToolResult().isAvailable(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(tool.getShortTestToolResult().isAvailable());
		assertTrue(tool.getEntryShortTestToolResult().isAvailable());
		assertEquals(2, tool.getDtcContainerList().size());
		int dtcs = 0;
		for (com.pelrelix.ds.gradex.dtcReader.common.DtcContainer c : tool.getDtcContainerList())
		{
			dtcs += c.getNrEntries();
		}
		assertEquals(1, dtcs);
	}
}
