package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.protocol.Dtc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S8: the fault-code items of an authored page collect their DTCs, read over the simulated server,
 * into one table: a row "id 'name'" per DTC; an item whose DTC is unknown keeps the table as it is.
 */
class PresenterFaultcodeObserverSwingComponentPresenterTest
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

	/**
	 * Builds one DTC record of the simulated response. The decimal codes 256 and 512 equal the
	 * troubleCode values 0x0100 and 0x0200 of the dtc entries.
	 */
	private static String record(String name, int code)
	{
		return "<param shortName='DTC_Record' dataType='23'><param shortName='DTC_Short_Name' dataType='1' value='" + name
				+ "'/><param shortName='Diagnostic_Trouble_Code' dataType='11' value='" + code + "'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Stored' dataType='15' value='true'/></param></param>";
	}

	@Test
	void collectsTheDtcsOfConsecutiveItemsInOneTable() throws Exception
	{
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'>"
				+ "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass sensor'/>"
				+ "<dtc shortName='DTC_P0200' troubleCode='0x0200' display='P0200' text='Injector'/>"
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'>" + record("DTC_P0100", 256) + record("DTC_P0200", 512)
				+ "</param></param></response></service></location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		// The simulation is found through this system property, so its file is written before the
		// server is built; the property stays set for the JVM.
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
		// The DTCs are read from the simulation before any presenter exists. The table rows below
		// expect P0100 to come first and P0200 second.
		Iterator<Dtc> dtcs = reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null))
				.getLoggedDtcs().getDtcs().iterator();

		// The browser factory is static and must be set before any presenter builds its content.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		PresenterFaultcodeObserver first = new PresenterFaultcodeObserver();
		first.setDtc(dtcs.next());
		PresenterFaultcodeObserver second = new PresenterFaultcodeObserver();
		second.setDtc(dtcs.next());
		PresenterFaultcodeObserverSwingComponentPresenter p1 = new PresenterFaultcodeObserverSwingComponentPresenter();
		p1.setObject(first);
		// With no existing component, the first presenter creates the table. Given that table, a
		// later presenter adds its row to it and returns the same object.
		JComponent table = p1.getContent(null, null);
		PresenterFaultcodeObserverSwingComponentPresenter p2 = new PresenterFaultcodeObserverSwingComponentPresenter();
		p2.setObject(second);
		assertSame(table, p2.getContent(null, table));
		// An observer with no DTC set returns the table unchanged and adds no row, so the count
		// stays 2.
		PresenterFaultcodeObserverSwingComponentPresenter unknown = new PresenterFaultcodeObserverSwingComponentPresenter();
		unknown.setObject(new PresenterFaultcodeObserver());
		assertSame(table, unknown.getContent(null, table));

		TableModel model = ((BrowserTable) table).getModel();
		assertEquals(2, model.getRowCount());
		// Column 1 reads "shortName 'text'", for example "DTC_P0100 'Air mass sensor'".
		assertEquals("DTC_P0100 'Air mass sensor'", model.getValueAt(0, 1));
		assertEquals("DTC_P0200 'Injector'", model.getValueAt(1, 1));
	}
}
