package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.ecu;
import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.ecuItem;
import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.TestKernel;
import com.ixtatia.xentry.bdd.service.BddService;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import com.pelrelix.ds.gradex.dtcReader.common.FindPanelAutomatic;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S1: the short test's ECU view, found from its model, starts the short test, reads all ECUs over the
 * simulated server and stores the result on the model (the initial and the current result); its find
 * marks the shown ECUs by name. Its ECU panels need a screen (the desktop's multi-click interval).
 */
@Tag("display")
class ShortTestToolSwingPresenterTest
{
	@TempDir
	Path dir;

	private final Asam3dServer server = DtcSimulation.server();

	@AfterEach
	void reset()
	{
		server.resetRuntime();
		TestKernel.stop();
	}

	@Test
	void readsAllEcusAndStoresTheResult() throws Exception
	{
		TestKernel.stop(); // a kernel an earlier test started reads another registry
		TestKernel kernel = new TestKernel(Files.createDirectory(dir.resolve("config")), "", "");
		kernel.write("user.properties", "globalsettings.userpreferences.dateformat=dmy\n");
		kernel.write("language.properties", "globalsettings.fallback.common.datetimeformat.dmy=DD.MM.YYYY\n");
		DtcSimulation.write(dir, ecu("ME", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>",
				record("DTC_P0100", "P0100", 0x100, true, true)), ecu("EZS", "", ""));
		ShortTestTool tool = new ShortTestTool();
		tool.setView(ShortTestTool.VIEW_ECUS);
		HierarchicalSymptom functions = new HierarchicalSymptom();
		functions.setIdentifier("functions");
		tool.add(functions);
		tool.add(ecuItem(server, "ME"));
		tool.add(ecuItem(server, "EZS"));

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
		assertEquals(1, tool.getDtcContainerList().stream().mapToInt(DtcContainer::getNrEntries).sum());

		// find: the name of a shown ECU offers its results (the step buttons), an unknown name none
		java.lang.reflect.Field f = ShortTestToolSwingPresenter3.class.getDeclaredField("findPanel");
		f.setAccessible(true);
		FindPanelAutomatic find = (FindPanelAutomatic) f.get(((ShortTestToolSwingPresenter) presentation.getTopPresenter())
				.getActualPresenter());
		assertTrue(searchFinds(find, "EZS"));
		assertFalse(searchFinds(find, "ESP"));
	}

	/** An update disposes the panels shown before it. */
	@Test
	void updateDisposesTheShownPanels() throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		boolean[] disposed = new boolean[1];
		class Shown extends javax.swing.JPanel implements com.pelrelix.ds.util.Disposable
		{
			public void dispose()
			{
				disposed[0] = true;
			}
		}
		ShortTestPanel panel = new ShortTestPanel(null);
		panel.getEcuRootSpace().add(new Shown());
		panel.updateData(new DtcContainerList<>(), null, null, null, false, null);
		for (int i = 0; i < 40 && !disposed[0]; i++)
		{
			Thread.sleep(50);
		}
		assertTrue(disposed[0]);
	}

	/** A state without a status is skipped: the panel shows the state before it. */
	@Test
	void stateWithoutStatusIsSkipped() throws Exception
	{
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		InstructionsPanel panel = new InstructionsPanel(new ShortTestTool());
		BddStatusHolder processing = (BddStatusHolder) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BddStatusHolder.class }, (p, m, a) -> m.getName().equals("isProcessing"));
		SwingUtilities.invokeAndWait(() -> {
			panel.stateChanged(BddService.BddDataType.CURRENT, processing, null);
			panel.stateChanged(BddService.BddDataType.CURRENT, null, null);
		});
		SwingUtilities.invokeAndWait(() -> { });
		java.lang.reflect.Field title = CollapsibleStatusPanel.class.getDeclaredField("titleLabel");
		title.setAccessible(true);
		assertEquals(panel.getStatusProcessingMessage(), ((javax.swing.JLabel) title.get(panel)).getText());
	}

	/** Types the text into the find field; true when the search offers the step buttons. */
	private static boolean searchFinds(FindPanelAutomatic find, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ((JTextField) find.getComponent(0)).setText(text));
		JButton next = (JButton) find.getComponent(2);
		boolean before = next.isEnabled();
		for (int i = 0; i < 60 && next.isEnabled() == before; i++)
		{
			Thread.sleep(50);
		}
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> { });
		return next.isEnabled();
	}
}
