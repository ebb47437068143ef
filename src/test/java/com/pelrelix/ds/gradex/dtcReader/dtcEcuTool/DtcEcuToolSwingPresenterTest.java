package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.paramtype.IECUSpecificGroupingFolder;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxClearDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxDtc;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.EnvironmentDataContainer;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.beanshell.BeanShellTactic;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S4: the DTC tool of one ECU, found from its model, reads the ECU's DTCs over the simulated server
 * and keeps them on the model; clearing empties the fault memory and reads again.
 */
class DtcEcuToolSwingPresenterTest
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

	private static DtcContainer await(DtcEcuTool tool, Predicate<DtcContainer> done) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			DtcContainer c = tool.getContainer();
			if (c != null && done.test(c))
			{
				return c;
			}
			Thread.sleep(50);
		}
		return tool.getContainer();
	}

	private DtcEcuTool tool() throws Exception
	{
		String record = "<param shortName='DTC_Record' dataType='23'>"
				+ "<param shortName='DTC_Short_Name' dataType='1' value='DTC_P0100'/>"
				+ "<param shortName='DTC_Display_Trouble_Code' dataType='1' value='P0100'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='256'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Stored' dataType='15' value='true'/></param></param>";
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ "<logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'>"
				+ "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass sensor'/>"
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'>" + record + "</param></param></response></service>"
				+ "<service shortName='JobClearDTC' clears='JobDiagnosticTroubleCodes' match='DTC_Short_Name'/>"
				+ "</location></project></mcd-simulation>";
		Path sim = dir.resolve("sim.xml");
		Files.write(sim, xml.getBytes("UTF-8"));
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
		server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		link.add(new Asam3dDcxReadDtcsService());
		link.add(new Asam3dDcxClearDtcsService());
		DtcEcuTool tool = new DtcEcuTool();
		DtcEcuItem ecu = new DtcEcuItem();
		ecu.setNameValue("ME");
		ecu.setAsam3dLink(link);
		tool.add(ecu);
		return tool;
	}

	private static DtcEcuToolSwingPresenter present(DtcEcuTool tool) throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		CompletableFuture<Object> presenter = new CompletableFuture<>();
		WorkUtilities.runLater(() -> presenter.complete(presentation.addPresenterModel(tool, new PresenterListener()
		{
			public void notifyResult(PresenterResultEvent event)
			{
			}

			public void presenterException(ExceptionEvent event)
			{
				event.getException().printStackTrace();
			}
		})));
		return (DtcEcuToolSwingPresenter) presenter.get(10, TimeUnit.SECONDS);
	}

	@Test
	void readsAndClearsTheEcu() throws Exception
	{
		DtcEcuTool tool = tool();
		DtcEcuToolSwingPresenter p = present(tool);

		DtcContainer read = await(tool, c -> c.getNrEntries() == 1);
		assertEquals("P0100", read.getDtcAt(0).getIdentifier());
		assertTrue(read.getDtcAt(0).getStatus().isStored());

		WorkUtilities.runLater(() -> p.clearDtcs());
		assertEquals(0, await(tool, c -> c.getNrEntries() == 0).getNrEntries());
	}

	@Test
	void readsAgainAfterTheDelayWhilePlayActive() throws Exception
	{
		DtcEcuTool tool = tool();
		tool.setPlayActive(true);
		tool.setReadingDelay(100L);
		DtcEcuToolSwingPresenter p = present(tool);
		DtcContainer first = await(tool, c -> c.getNrEntries() == 1);
		DtcContainer next = await(tool, c -> c != first);
		WorkUtilities.runLater(() -> p.dispose());
		assertTrue(first != null && next != first && next.getNrEntries() == 1);
	}

	@Test
	void readsTheEcuOnAnAuthoredPage() throws Exception
	{
		DtcEcuTool tool = tool();
		PresenterTactic page = new PresenterTactic();
		page.add(tool);
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		WorkUtilities.runLater(() ->
		{
			try
			{
				page.execute(presentation.getTacticContext(), null);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		assertEquals("P0100", await(tool, c -> c.getNrEntries() == 1).getDtcAt(0).getIdentifier());
		// the tool's panel stands on the page
		assertTrue(holdsEcuPanel(((PresenterTacticSwingPresenter) presentation.getTopPresenter()).getContent()));
	}

	/** B1: the selected DTC's diagnosis tactic, a BeanShell tactic started from the tool, gets the DTC as its argument. */
	@Test
	void diagnosisTacticOfTheSelectedDtcGetsItAsArgument() throws Exception
	{
		System.clearProperty("b1.dtc");
		DtcEcuTool tool = tool();
		BeanShellTactic diagnosis = new BeanShellTactic();
		diagnosis.setScript("System.setProperty(\"b1.dtc\", String.valueOf(dtc)); return dtc;");
		diagnosis.setResultType(BeanShellTactic.RESULT_TYPE_PASS_FAIL);
		diagnosis.addArgument(new FunctionArgument("dtc", ICAsam3dDcxDtc.class, 0));
		Asam3dDcxDtc p0100 = new Asam3dDcxDtc();
		p0100.setIdentifier("DTC_P0100");
		p0100.setTacticValue(diagnosis);
		((Asam3dDcxConfigurableLink) server.findChild("ME")).getContents(Asam3dDcxReadDtcsService.class).iterator().next().add(p0100);
		DtcEcuToolSwingPresenter p = present(tool);
		await(tool, c -> c.getNrEntries() == 1);
		DtcPanel[] row = new DtcPanel[1];
		for (int i = 0; i < 100 && row[0] == null; i++)
		{
			Thread.sleep(50);
			javax.swing.SwingUtilities.invokeAndWait(() -> row[0] = dtcPanel(p.getContent()));
		}
		javax.swing.SwingUtilities.invokeAndWait(() -> row[0].containerChildEventOccured(new java.util.EventObject(row[0])));
		java.lang.reflect.Field action = DtcEcuToolSwingPresenter.class.getDeclaredField("shortInfoAction");
		action.setAccessible(true);
		((com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction) action.get(p)).run();
		for (int i = 0; i < 100 && System.getProperty("b1.dtc") == null; i++)
		{
			Thread.sleep(50);
		}
		assertEquals("true", System.getProperty("b1.dtc")); // the DTC as the script sees it: reported by the ECU
	}

	/** A read that failed but kept its DTC, then a good read: the DTC's row stands on the ECU panel again. */
	@Test
	void dtcRowIsShownAgainAfterAFailedRead() throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		DtcContainer failed = new DtcContainer(new SimpleMessage("ME"));
		failed.putDtc("P0100", null, new SimpleMessage("Air mass sensor"), null, (short) 8);
		failed.setException(new Exception("ECU does not answer"));
		DtcContainer good = new DtcContainer(new SimpleMessage("ME"));
		good.putDtc("P0100", null, new SimpleMessage("Air mass sensor"), null, (short) 8);
		EcuPanel[] panel = new EcuPanel[1];
		javax.swing.SwingUtilities.invokeAndWait(() ->
		{
			panel[0] = new EcuPanel(new DtcReadingToolPresenterAttributes(false, false, new Session()));
			panel[0].updateData(failed, null);
			panel[0].updateData(good, null);
		});
		assertTrue(dtcPanel(panel[0]) != null);
	}

	/** An update that empties the fault set conditions and fills the fault test conditions shows the latter alone. */
	@Test
	@Tag("display") // its sections need a screen (the desktop's multi-click interval)
	void envPanelShowsTheFaultSectionThatFilled() throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		DtcResult set = new DtcResult(null, "P0100", null, null, null, null);
		set.getFaultSetConditions().add("set");
		DtcResult test = new DtcResult(null, "P0100", null, null, null, null);
		test.getFaultTestConditions().add("test");
		List<String> titles = new ArrayList<>();
		javax.swing.SwingUtilities.invokeAndWait(() ->
		{
			EnvPanel panel = new EnvPanel(set);
			panel.updateData(test);
			find(panel, javax.swing.JLabel.class).stream().map(javax.swing.JLabel::getText)
					.filter(t -> t != null && !t.isEmpty()).forEach(titles::add);
		});
		assertEquals(List.of(Res.get(2449, 8)), titles);
	}

	/** An update of a group's environment data shows the new values in the group's table. */
	@Test
	@Tag("display") // its sections need a screen (the desktop's multi-click interval)
	void envPanelGroupShowsTheNewValues() throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		IECUSpecificGroupingFolder group = () -> "Group";
		Object[] value = new Object[1];
		javax.swing.SwingUtilities.invokeAndWait(() ->
		{
			EnvPanel panel = new EnvPanel(envData(group, "1"));
			panel.updateData(envData(group, "2"));
			find(panel, PlusMinusButtonPanel.class).forEach(p -> p.setExpanded(true, false, false));
			value[0] = find(panel, javax.swing.JTable.class).get(0).getValueAt(0, 1);
		});
		assertEquals("2", value[0]);
	}

	/** An update with more rows for a shown group and fault section makes their tables tall enough for them. */
	@Test
	@Tag("display") // its sections need a screen (the desktop's multi-click interval)
	void envPanelTablesGrowWithTheNewRows() throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		IECUSpecificGroupingFolder group = () -> "Group";
		DtcResult faultsOne = envData(group);
		faultsOne.getFaultSetConditions().add("a");
		DtcResult faultsTwo = envData(group);
		faultsTwo.getFaultSetConditions().addAll(List.of("a", "b"));
		List<Integer> rowsShown = new ArrayList<>();
		javax.swing.SwingUtilities.invokeAndWait(() ->
		{
			for (DtcResult[] update : new DtcResult[][] { { envData(group, "1"), envData(group, "1", "2") }, { faultsOne, faultsTwo } })
			{
				EnvPanel panel = new EnvPanel(update[0]);
				find(panel, PlusMinusButtonPanel.class).forEach(p -> p.setExpanded(true, false, false));
				javax.swing.JFrame frame = new javax.swing.JFrame();
				frame.add(panel);
				frame.pack();
				panel.updateData(update[1]);
				frame.pack();
				frame.dispose();
				find(panel, javax.swing.JTable.class).forEach(t -> rowsShown.add(t.getHeight() / t.getRowHeight()));
			}
		});
		assertEquals(List.of(2, 2), rowsShown);
	}

	private static DtcResult envData(IECUSpecificGroupingFolder group, String... values)
	{
		List<EnvironmentDataContainer> data = new ArrayList<>();
		for (String value : values)
		{
			EnvironmentDataContainer container = new EnvironmentDataContainer("Speed", group, true);
			container.addValue(value);
			data.add(container);
		}
		return new DtcResult(null, "P0100", null, null, null, null)
		{
			public List<EnvironmentDataContainer> getEcuSpecificEnvironmentData()
			{
				return data;
			}
		};
	}

	private static <T> List<T> find(java.awt.Component c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
		{
			found.add(type.cast(c));
		}
		for (java.awt.Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new java.awt.Component[0])
		{
			found.addAll(find(child, type));
		}
		return found;
	}

	private static DtcPanel dtcPanel(java.awt.Component c)
	{
		if (c instanceof DtcPanel)
		{
			return (DtcPanel) c;
		}
		for (java.awt.Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new java.awt.Component[0])
		{
			DtcPanel d = dtcPanel(child);
			if (d != null)
			{
				return d;
			}
		}
		return null;
	}

	private static boolean holdsEcuPanel(java.awt.Component c)
	{
		if (c instanceof EcuPanel)
		{
			return true;
		}
		if (c instanceof java.awt.Container)
		{
			for (java.awt.Component child : ((java.awt.Container) c).getComponents())
			{
				if (holdsEcuPanel(child))
				{
					return true;
				}
			}
		}
		return false;
	}
}
