package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilter;
import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilterMatchingMode;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxClearDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S1: the short test reads all ECUs' DTCs over the simulated diagnostic server, groups them by main
 * group and error type, filters them, and clears them.
 */
class ShortTestReadClearTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	private static String record(String shortName, String display, int code, boolean active, boolean stored)
	{
		return "<param shortName='DTC_Record' dataType='23'>"
				+ "<param shortName='DTC_Short_Name' dataType='1' value='" + shortName + "'/>"
				+ "<param shortName='DTC_Display_Trouble_Code' dataType='1' value='" + display + "'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='" + code + "'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Active' dataType='15' value='" + active + "'/>"
				+ "<param shortName='DTC_Status_Stored' dataType='15' value='" + stored + "'/>"
				+ "</param></param>";
	}

	private static String location(String name, String dtcs, String records)
	{
		return "<location shortName='" + name + "'>" + dtcs
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'>" + records + "</param></param></response></service>"
				+ "<service shortName='JobClearDTC' clears='JobDiagnosticTroubleCodes' match='DTC_Short_Name'/>"
				+ "</location>";
	}

	private DtcEcuItem ecu(String name, String linkName)
	{
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier(name);
		link.setDefaultLogicalLinkName(linkName);
		server.add(link);
		link.add(new Asam3dDcxReadDtcsService());
		link.add(new Asam3dDcxClearDtcsService());
		DtcEcuItem item = new DtcEcuItem();
		item.setIdentifier(name);
		item.setNameValue(name);
		item.setAsam3dLink(link);
		return item;
	}

	@AfterEach
	void reset()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	private List<DtcContainer> read(ShortTestTool tool)
	{
		List<DtcContainer> results = new ArrayList<>();
		boolean[] complete = new boolean[1];
		ReadEcuRunner runner = new ReadEcuRunner(tool, null);
		runner.addEcuReadTaskListener(new EcuReadTaskListener()
		{
			public void ecuReadTaskStarted(int n) {}
			public void updateStatus(String s) {}
			public void readStarted(DtcItem e) {}
			public void readIdStarted(DtcItem e) {}
			public void readIdComplete(DtcItem e, Collection id) {}
			public void readDtcsStarted(DtcItem e) {}
			public void readDtcsCompleted(boolean ok, DtcContainer c) {}
			public void readException(DtcItem e, Exception x) {}
			public void readComplete(DtcContainer[] r, int p) { results.addAll(List.of(r)); }
			public void ecuReadTaskComplete() { complete[0] = true; }
			public void ecuReadTaskCancelled() {}
			public void ecuReadTaskError(DtcItem e, Throwable t) {}
		});
		runner.run();
		assertTrue(complete[0]);
		tool.setResults(results, null, false, ShortTestToolResult.Status.AVAILABLE);
		return results;
	}

	private static DtcContainer byName(List<DtcContainer> l, String name)
	{
		return l.stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	@Test
	void readsGroupsFiltersAndClearsAllEcus() throws Exception
	{
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><logicalLink shortName='LL_EZS' location='EZS_V1'/>"
				+ location("ME_V1", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass sensor'/>",
						record("DTC_P0100", "P0100", 0x100, true, true) + record("DTC_X", "P0999", 0x999, false, true))
				+ location("EZS_V1", "", "") + "</project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");

		ShortTestTool tool = new ShortTestTool();
		EcuGroupingFolder drive = new EcuGroupingFolder();
		drive.setNameValue("Drive");
		drive.add(ecu("ME", "LL_ME"));
		tool.add(drive);
		tool.add(ecu("EZS", "LL_EZS"));

		List<DtcContainer> results = read(tool);
		assertEquals(2, results.size());
		DtcContainer me = byName(results, "ME");
		assertEquals(2, me.getNrEntries());
		DtcResult p0100 = me.getDtcById("P0100");
		assertNotNull(me.getDtcById("P0999"), me.toString());
		assertTrue(p0100.getStatus().isPresent() && p0100.getStatus().isStored());
		assertTrue(me.getDtcById("P0999").getStatus().isUndefined());
		assertEquals(0, byName(results, "EZS").getNrEntries());
		assertTrue(me.getCombinedDtcStatus().isPresent());
		assertEquals(2, tool.getDtcContainerList().size());
		assertTrue(tool.getEntryShortTestToolResult().isAvailable());

		// present DTCs only (mask 4)
		assertEquals(1, me.getFilteredDtcs(new DtcStatusMaskFilter((short) 0, (short) 4,
				DtcStatusMaskFilterMatchingMode.NEGATIVE)).size());

		// grouping by main group: ME in "Drive", EZS on its own
		Map<String, MessageModel> lookup = tool.getEcuGroupingLookupTable();
		GroupContainerList groups = new ShorttestEcuGruping(lookup).getGroupContainers(results);
		assertEquals(2, groups.size());
		DtcContainerList<DtcContainer> driveGroup = groups.get(1);
		assertTrue(driveGroup.isPartOfGroup());
		assertEquals("Drive", driveGroup.getGroupName().getLocalisedString());
		assertFalse(groups.get(0).isPartOfGroup());
		groups.sort(new GroupComparator<>());
		assertEquals("Drive", groups.get(0).getGroupName().getLocalisedString());

		// clear all ECUs, then a new read finds no DTCs
		boolean[] cleared = new boolean[1];
		List<Boolean> ok = new ArrayList<>();
		ClearDtcRunner clearer = new ClearDtcRunner(tool, null);
		clearer.addEcuClearListener(new EcuClearListener()
		{
			public void clearStart(int n) {}
			public void clearEcuStarted(String name) {}
			public void clearEcuComplete(boolean success, DtcContainer ecu) { ok.add(success); }
			public void clearException(DtcItem item, Exception ex) { ex.printStackTrace(); }
			public void clearComplete() { cleared[0] = true; }
			public void clearCancelled() {}
			public void clearError(Exception cause) {}
		});
		clearer.run();
		assertTrue(cleared[0]);
		assertEquals(List.of(true, true), ok);
		List<DtcContainer> after = read(tool);
		assertEquals(0, byName(after, "ME").getNrEntries());
		assertNotNull(byName(tool.getEntryDtcContainerList(), "ME").getDtcById("P0100"));
	}
}
