package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.ecu;
import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.ecuItem;
import static com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcSimulation.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.FindPanel;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;
import com.pelrelix.ds.gradex.dtcReader.functionEcuTool.FunctionECUTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui.FunctionPanel;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S2: the short test's function view reads all ECUs over the simulated server and maps their DTCs onto
 * the function tree: the function whose ECU tool holds the faulty ECU gets the DTC's status.
 */
class ShortTestFunctionViewTest
{
	@TempDir
	Path dir;

	/**
	 * JUnit makes a new test instance per method by default, so each test gets its own server, and
	 * reset() always has one to reset.
	 */
	private final Asam3dServer server = DtcSimulation.server();

	@AfterEach
	void reset()
	{
		server.resetRuntime();
		TestKernel.stop();
	}

	@Test
	void mapsTheDtcsOntoTheFunctionTree() throws Exception
	{
		TestKernel.stop(); // a kernel an earlier test started reads another registry
		TestKernel kernel = new TestKernel(Files.createDirectory(dir.resolve("config")), "", "");
		// These user and language settings select the dmy date format for the view.
		kernel.write("user.properties", "globalsettings.userpreferences.dateformat=dmy\n");
		kernel.write("language.properties", "globalsettings.fallback.common.datetimeformat.dmy=DD.MM.YYYY\n");
		// ME has P0100 active and stored. EZS has an empty fault memory.
		DtcSimulation.write(dir, ecu("ME", "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' text='Air mass'/>",
				record("DTC_P0100", "P0100", 0x100, true, true)), ecu("EZS", "", ""));
		ShortTestTool tool = new ShortTestTool();
		tool.setView(ShortTestTool.VIEW_FUNCTIONS);
		HierarchicalSymptom functions = new HierarchicalSymptom();
		functions.setIdentifier("functions");
		tool.add(functions);
		HierarchicalSymptom engine = new HierarchicalSymptom();
		engine.setIdentifier("engine");
		engine.setNameValue("Engine");
		functions.add(engine);
		HierarchicalSymptom engineFunction = new HierarchicalSymptom();
		engineFunction.setIdentifier("engineFunction");
		engine.add(engineFunction);
		// Engine's function holds the function ECU tool, and through it the ME link. That is what
		// lets the tree put ME's DTC status on the Engine node.
		engine.setFunctionValue(engineFunction);
		FunctionECUTool ecuTool = new FunctionECUTool();
		engineFunction.add(ecuTool);
		DtcEcuItem me = ecuItem(server, "ME");
		tool.add(me);
		// The group shares the short test's ME link instead of having its own.
		DtcGroupItem group = new DtcGroupItem();
		group.setAsam3dLink(me.getAsam3dLink());
		ecuTool.add(group);
		tool.add(ecuItem(server, "EZS"));
		tool.add(ecuItem(server, "ESP")); // not on the vehicle: its read fails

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
		// Waits up to 300 × 50 ms, about 15 seconds, for the read to finish.
		for (int i = 0; i < 300 && !tool.getShortTestToolResult().isAvailable(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(tool.getShortTestToolResult().isAvailable());
		FunctionTreeNode engineNode = (FunctionTreeNode) tool.getFunctionTree().getChildAt(0);
		assertEquals("Engine", engineNode.getNodeText());
		assertTrue(new DtcResultStatus((short) engineNode.getDtcStatus()).isPresent());

		// find in the tree: the search marks the matching function
		Object view = ((ShortTestToolSwingPresenter) presentation.getTopPresenter()).getActualPresenter();
		FindPanel[] find = { (FindPanel) field(view, "findPanel") };
		// The text is set and the button clicked on the Swing thread.
		SwingUtilities.invokeAndWait(() ->
		{
			first(find[0], JTextField.class).setText("Engine");
			find[0].getFindButton().doClick();
		});
		FunctionTreeNode found = null;
		// The tree is fetched anew on each try, and only the root's direct children are searched.
		for (int i = 0; i < 200 && found == null; i++)
		{
			Thread.sleep(50);
			JTree tree = ((FunctionPanel) field(view, "shortTestDataPanel")).getTree();
			TreeNode root = (TreeNode) tree.getModel().getRoot();
			for (int c = 0; c < root.getChildCount(); c++)
			{
				FunctionTreeNode node = (FunctionTreeNode) root.getChildAt(c);
				// A later child that is not found keeps an earlier match.
				found = node.isFound() ? node : found;
			}
		}
		assertEquals("Engine", found == null ? null : found.getNodeText());

		// the not-tested ECUs: the view lists the ECU whose read failed
		assertEquals("ESP", tool.getNotTestedECUs().get(0).getName());
		BrowserAction notTested = (BrowserAction) field(view, "notTestedAction");
		// Waits up to 100 × 50 ms for the action to become enabled.
		for (int i = 0; i < 100 && !notTested.isEnabled(); i++)
		{
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(notTested::run);
		ShortTestPanel panel = null;
		for (int i = 0; i < 100 && panel == null; i++)
		{
			Thread.sleep(50);
			// The panel field is read again on each try until it holds a ShortTestPanel.
			panel = first((java.awt.Component) field(view, "shortTestDataPanel"), ShortTestPanel.class);
		}
		assertTrue(panel != null);
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, not its superclasses, so the field
	 * must be declared there.
	 */
	private static Object field(Object o, String name) throws ReflectiveOperationException
	{
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Pre-order, depth-first search: the component itself is checked before its children. Returns
	 * null when nothing matches.
	 */
	private static <T> T first(java.awt.Component c, Class<T> type)
	{
		if (type.isInstance(c))
		{
			return type.cast(c);
		}
		if (c instanceof java.awt.Container)
		{
			for (java.awt.Component child : ((java.awt.Container) c).getComponents())
			{
				T t = first(child, type);
				if (t != null)
				{
					return t;
				}
			}
		}
		return null;
	}
}
