package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.ecu;
import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.ecuItem;
import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilter;
import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilterMatchingMode;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S1: the short test's engine reads all ECUs' DTCs over the simulated diagnostic server, groups them by
 * main group, filters them, and clears them.
 */
class ShortTestReadClearTest
{
	@TempDir
	Path dir;

	private final Asam3dServer server = DtcSimulation.server();

	@AfterEach
	void reset()
	{
		server.resetRuntime();
	}

	/**
	 * run() executes on the calling thread here. The flag records whether the completion listener
	 * ran on the work thread, and an array is used so the anonymous class can set it. setResults
	 * then stores the read as available, which also gives the tool its entry result.
	 */
	private static List<DtcContainer> read(ShortTestTool tool)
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
			public void ecuReadTaskComplete() { complete[0] = WorkUtilities.isWorkThread(); } // the listeners run on the work thread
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
		// get() throws when no container has the name.
		return l.stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	@Test
	void readsGroupsFiltersAndClearsAllEcus() throws Exception
	{
		// ME has two records. P0100 is active, stored and in the database. DTC_X (display P0999,
		// code 0x999 written as 2457) has no database entry, and the test expects its status
		// undefined.
		DtcSimulation.write(dir, ecu("ME", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>",
				record("DTC_P0100", "P0100", 0x100, true, true) + record("DTC_X", "P0999", 0x999, false, true)), ecu("EZS", "", ""));
		ShortTestTool tool = new ShortTestTool();
		// ME sits in the Drive folder, while EZS sits directly under the tool.
		EcuGroupingFolder drive = new EcuGroupingFolder();
		drive.setNameValue("Drive");
		drive.add(ecuItem(server, "ME"));
		tool.add(drive);
		tool.add(ecuItem(server, "EZS"));

		List<DtcContainer> results = read(tool);
		assertEquals(2, results.size());
		DtcContainer me = byName(results, "ME");
		assertEquals(2, me.getNrEntries());
		DtcResult p0100 = me.getDtcById("P0100");
		assertTrue(p0100.getStatus().isPresent() && p0100.getStatus().isStored());
		assertTrue(me.getDtcById("P0999").getStatus().isUndefined());
		assertEquals(0, byName(results, "EZS").getNrEntries());
		assertTrue(me.getCombinedDtcStatus().isPresent());
		assertTrue(tool.getEntryShortTestToolResult().isAvailable());
		// present DTCs only (mask 4)
		assertEquals(1, me.getFilteredDtcs(new DtcStatusMaskFilter((short) 0, (short) 4,
				DtcStatusMaskFilterMatchingMode.NEGATIVE)).size());

		// grouping by main group: ME in "Drive", EZS on its own; groups sort by name
		GroupContainerList groups = new ShorttestEcuGruping(tool.getEcuGroupingLookupTable()).getGroupContainers(results);
		assertEquals(2, groups.size());
		assertFalse(groups.get(0).isPartOfGroup());
		assertEquals("Drive", groups.get(1).getGroupName().getLocalisedString());
		// After sorting by name, the Drive group comes first.
		groups.sort(new GroupComparator<>());
		assertEquals("Drive", groups.get(0).getGroupName().getLocalisedString());

		// clear all ECUs, then a new read finds no DTCs; the initial result keeps them
		List<Boolean> cleared = new ArrayList<>();
		ClearDtcRunner clearer = new ClearDtcRunner(tool, null);
		clearer.addEcuClearListener(new EcuClearListener()
		{
			public void clearStart(int n) {}
			public void clearEcuStarted(String name) {}
			public void clearEcuComplete(boolean success, DtcContainer ecu) { cleared.add(success); }
			public void clearException(DtcItem item, Exception ex) {}
			public void clearComplete() { cleared.add(null); }
			public void clearCancelled() {}
			public void clearError(Exception cause) {}
		});
		clearer.run();
		assertEquals(java.util.Arrays.asList(true, true, null), cleared);
		// This second read replaces the current results. The entry list still holds P0100 from the
		// first read.
		assertEquals(0, byName(read(tool), "ME").getNrEntries());
		assertNotNull(byName(tool.getEntryDtcContainerList(), "ME").getDtcById("P0100"));
	}
}
