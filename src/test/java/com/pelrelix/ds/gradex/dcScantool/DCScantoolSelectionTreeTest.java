package com.pelrelix.ds.gradex.dcScantool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.authoring.GroupingFolder;
import com.pelrelix.ds.gradex.authoring.icvg.IndividualCVGroupControl;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.FindPanelAutomatic;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V2: the scan tool's selection tree starts with its first group; searching for a value's name
 * selects the group holding it, and the table then shows that group's values; selecting the user
 * groups' "new group" entry runs its tactic (the group creation screen).
 */
class DCScantoolSelectionTreeTest {

	/**
	 * Stops the kernel that the test starts, so it does not stay running after the test.
	 */
	@AfterEach
	void stop() {
		TestKernel.stop();
	}

	@Test
	void searchSelectsTheGroupWhoseValuesAreThenShown(@TempDir Path dir) throws Exception {
		// The kernel is created before the session, the factory and the presentation are built.
		// stop() ends it after each test.
		new TestKernel(dir, "", "");
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V2");
		DCScantool tool = new DCScantool();
		// Search is switched on before the groups are added. The find panel that the test types
		// into is looked up in the content later.
		DCScantoolQuantitySelectionFolder tree = new DCScantoolQuantitySelectionFolder();
		tree.setSearchEnabled(true);
		tree.add(group("Engine", "TEMP", "Coolant temperature"));
		tree.add(group("Brakes", "BRK", "Brake pressure"));
		IndividualCVGroupControl groups = new IndividualCVGroupControl();
		groups.setIdentifier("groups");
		groups.setNameValue("My groups");
		// The user groups control is added third. The tree path at the end of the test relies on
		// it being the root's child at index 2.
		tree.add(groups);
		tool.add(tree);

		// Runnable cannot throw checked exceptions, so a failure of execute is rethrown unchecked
		// on the work thread.
		WorkUtilities.runLater(() -> {
			try {
				tool.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The presenter count is checked first, so getTopPresenter is only cast once a presenter
		// exists. TEMP alone means the first group is selected at start.
		DCScantoolTableTest.waitFor(() -> presentation.getPresenterCount() > 0 && ids(presentation).equals(List.of("TEMP")));

		Component content = ((PresenterSupport) presentation.getTopPresenter()).getContent();
		FindPanelAutomatic search = find(content, FindPanelAutomatic.class);
		JTextField field = find(search, JTextField.class);
		// The text is set on the event thread. "pressure" matches only "Brake pressure", so the
		// Brakes group should become the selection.
		SwingUtilities.invokeAndWait(() -> field.setText("pressure"));
		DCScantoolTableTest.waitFor(() -> ids(presentation).equals(List.of("BRK")));
		assertEquals(List.of("BRK"), ids(presentation));

		JTree choice = find(content, JTree.class);
		SwingUtilities.invokeAndWait(() -> {
			Object root = choice.getModel().getRoot();
			// Index 2 follows the add order: Engine, Brakes, then the groups control. Its first
			// child is taken as the "new group" entry.
			Object control = choice.getModel().getChild(root, 2);
			choice.setSelectionPath(new TreePath(new Object[] { root, control, choice.getModel().getChild(control, 0) }));
		});
		// The group creation screen counts as shown once its table turns up. waitFor fails the
		// test after about 10 s.
		DCScantoolTableTest.waitFor(() -> creationTable(content) != null);
	}

	/**
	 * One folder holding one value, whose name is what the search matches against.
	 */
	private static GroupingFolder group(String name, String id, String valueName) {
		GroupingFolder folder = new GroupingFolder();
		folder.setNameValue(name);
		DCQuantityDisplayProxy proxy = new DCQuantityDisplayProxy();
		proxy.setMCDShortId(id);
		proxy.setNameValue(valueName);
		proxy.setPrimaryValueObject(new DCScantoolTableTest.Voltage(1));
		folder.add(proxy);
		return folder;
	}

	/**
	 * Returns an empty list while no scan tool table exists yet, so a waiting condition stays
	 * false instead of throwing.
	 */
	private static List<Object> ids(SwingPresentation presentation) {
		List<Object> ids = new ArrayList<>();
		JTable table = DCScantoolTableTest.find(((PresenterSupport) presentation.getTopPresenter()).getContent());
		if (table != null) {
			ScantoolTableModel model = (ScantoolTableModel) table.getModel();
			for (int r = 0; r < model.getRowCount(); r++) {
				ids.add(model.getValueAt(r, model.findColumnIndex(2)));
			}
		}
		return ids;
	}

	/** The table of the group creation screen. */
	static BrowserTable creationTable(Component c) {
		// The table is matched by its model's simple class name. If that class is renamed, this
		// returns null and the wait fails.
		if (c instanceof BrowserTable && ((BrowserTable) c).getModel().getClass().getSimpleName().equals("ICVGCreationTableModel")) {
			return (BrowserTable) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				BrowserTable t = creationTable(child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * A depth-first search that returns the first match in component order, or null if there is
	 * none.
	 */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
