package com.pelrelix.ds.gradex.authoring.icvg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dcScantool.DCQuantityDisplayProxy;
import com.pelrelix.ds.gradex.dcScantool.DCScantool;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V4: a user's value group is created on the creation screen (name, ticked value, save: stored in
 * the user settings, then shown), shown with its values, opened again for a change, and deleted
 * once the user confirms.
 */
class IndividualCVGroupTest {

	/**
	 * Stops the kernel each test started, even when the test failed.
	 */
	@AfterEach
	void stop() {
		TestKernel.stop();
	}

	@Test
	void groupIsCreatedShownAndOpenedForChange(@TempDir Path dir) throws Exception {
		new TestKernel(dir, "", "");
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V4");
		DCScantool tool = new DCScantool();
		tool.add(proxy("BATT", "Battery voltage"));
		tool.add(proxy("TEMP", "Coolant temperature"));
		IndividualCVGroupControl control = new IndividualCVGroupControl();
		control.setIdentifier("groups");
		tool.add(control);
		// This Tree records navigation targets instead of navigating. navigated.get(0) is the
		// screen led to after the save, and get(1) is the one after the change.
		Tree nav = new Tree();

		run(control.getGroupEditTactic(nav, null), presentation);
		Component creation = waitForContent(presentation, "IndividualCVGroupCreationSwingPresenter");
		JTextField name = find(creation, JTextField.class);
		BrowserTable table = find(creation, BrowserTable.class);
		int row = 0;
		// Finds the row whose column 1 reads "BATT"; its column 0 is pressed below to tick it.
		while (!"BATT".equals(table.getModel().getValueAt(row, 1))) {
			row++;
		}
		int battRow = row;
		// The name and the tick are set in one event-thread step. The press goes straight to the
		// table's mouse listeners, not through event dispatch.
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Engine");
			Rectangle cell = table.getCellRect(battRow, 0, false);
			for (MouseListener l : table.getMouseListeners()) {
				l.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
			}
		});
		// Runs the presenter's private action field by reflection, as its button would.
		invoke(presentation.getTopPresenter(), "saveAction");
		assertEquals(List.of("Engine"), control.getGroupNames());
		assertEquals("BATT", control.getGroupCurrentValues("Engine").iterator().next().getDisplayQuantityIdentifier());
		IndividualCVGroupDisplay display = (IndividualCVGroupDisplay) nav.navigated.get(0);
		assertEquals("Engine", display.getGroupName());

		run(display, presentation);
		Component shown = waitForContent(presentation, "IndividualCVGroupDisplaySwingPresenter");
		// The group holds only BATT, so the shown table must reach exactly one row.
		waitFor(() -> find(shown, JTable.class) != null && find(shown, JTable.class).getRowCount() == 1);
		invoke(presentation.getTopPresenter(), "groupChangeAction");
		// The change action leads to the creation screen for the same group name.
		assertEquals("Engine", ((IndividualCVGroupCreation) nav.navigated.get(1)).getEditedGroupName());
	}

	@Test
	@Tag("display")
	void groupIsDeletedFromTheTreeAfterTheUserConfirms(@TempDir Path dir) throws Exception {
		new TestKernel(dir, "", "");
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "V4-delete");
		DCScantool tool = new DCScantool();
		com.pelrelix.ds.gradex.dcScantool.DCScantoolQuantitySelectionFolder folder =
				new com.pelrelix.ds.gradex.dcScantool.DCScantoolQuantitySelectionFolder();
		com.pelrelix.ds.gradex.authoring.GroupingFolder engine = new com.pelrelix.ds.gradex.authoring.GroupingFolder();
		engine.setNameValue("Engine values");
		DCQuantityDisplayProxy batt = proxy("BATT", "Battery voltage");
		engine.add(batt);
		folder.add(engine);
		IndividualCVGroupControl control = new IndividualCVGroupControl();
		control.setIdentifier("groups");
		control.setNameValue("My groups");
		folder.add(control);
		tool.add(folder);
		control.updateGroupCurrentValues("Engine", List.of(batt));
		run(tool, presentation);
		waitFor(() -> presentation.getPresenterCount() > 0
				&& find(((PresenterSupport) presentation.getTopPresenter()).getContent(), javax.swing.JTree.class) != null);
		Component content = ((PresenterSupport) presentation.getTopPresenter()).getContent();
		javax.swing.JTree choice = find(content, javax.swing.JTree.class);
		// The second child of the root holds the groups. Child 0 is the new-group entry; child 1
		// is "Engine", stored before the tool ran.
		Object groups = choice.getModel().getChild(choice.getModel().getRoot(), 1);
		assertEquals(2, choice.getModel().getChildCount(groups), "the new-group entry and the group");
		SwingUtilities.invokeAndWait(() -> choice.setSelectionPath(new javax.swing.tree.TreePath(
				new Object[] { choice.getModel().getRoot(), groups, choice.getModel().getChild(groups, 1) })));
		waitFor(() -> findClass(content, "GroupDisplayHeadingIcon", 1) != null);
		// Delete is the second heading icon, index 1. The click is retried up to 20 times, 500 ms
		// apart (about 10 s), until a dialog shows.
		javax.swing.AbstractButton delete = (javax.swing.AbstractButton) findClass(content, "GroupDisplayHeadingIcon", 1);
		for (int i = 0; i < 20 && dialog() == null; i++) { // a click while the screen still starts is dropped
			SwingUtilities.invokeLater(delete::doClick);
			Thread.sleep(500);
		}
		// The first JButton in the dialog's content pane is taken as the confirmation.
		javax.swing.JButton yes = find(dialog().getContentPane(), javax.swing.JButton.class);
		SwingUtilities.invokeAndWait(yes::doClick);
		// getGroupNames may throw while the deletion is being stored; that counts as not yet.
		waitFor(() -> {
			try {
				return control.getGroupNames().isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
		// After the deletion only the new-group entry remains under the groups node.
		waitFor(() -> choice.getModel().getChildCount(groups) == 1);
	}

	@Test
	@Tag("display")
	void savedGroupIsShownFromTheTreeAndOpensForChange(@TempDir Path dir) throws Exception {
		new TestKernel(dir, "", "");
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "V4-tree");
		DCScantool tool = new DCScantool();
		com.pelrelix.ds.gradex.dcScantool.DCScantoolQuantitySelectionFolder folder =
				new com.pelrelix.ds.gradex.dcScantool.DCScantoolQuantitySelectionFolder();
		com.pelrelix.ds.gradex.authoring.GroupingFolder engine = new com.pelrelix.ds.gradex.authoring.GroupingFolder();
		engine.add(proxy("BATT", "Battery voltage"));
		folder.add(engine);
		IndividualCVGroupControl control = new IndividualCVGroupControl();
		control.setIdentifier("groups");
		folder.add(control);
		tool.add(folder);
		run(tool, presentation);
		waitFor(() -> presentation.getPresenterCount() > 0
				&& find(((PresenterSupport) presentation.getTopPresenter()).getContent(), javax.swing.JTree.class) != null);
		Component content = ((PresenterSupport) presentation.getTopPresenter()).getContent();
		javax.swing.JTree choice = find(content, javax.swing.JTree.class);
		Object groups = choice.getModel().getChild(choice.getModel().getRoot(), 1);
		// Child 0, the new-group entry, opens the creation screen.
		SwingUtilities.invokeAndWait(() -> choice.setSelectionPath(new javax.swing.tree.TreePath(
				new Object[] { choice.getModel().getRoot(), groups, choice.getModel().getChild(groups, 0) })));
		// The creation table is recognised by the simple class name of its model.
		java.util.function.Predicate<BrowserTable> creation = t -> t.getModel().getClass().getSimpleName().equals("ICVGCreationTableModel");
		waitFor(() -> first(content, BrowserTable.class, creation) != null);
		BrowserTable table = first(content, BrowserTable.class, creation);
		SwingUtilities.invokeAndWait(() -> {
			find(content, JTextField.class).setText("Warm");
			Rectangle cell = table.getCellRect(0, 0, false);
			for (MouseListener l : table.getMouseListeners()) {
				l.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
			}
		});
		// Save is found by the simple class name of its action, "SaveAction".
		SwingUtilities.invokeAndWait(() -> first(content, javax.swing.AbstractButton.class, b -> b.getAction() != null
				&& b.getAction().getClass().getSimpleName().equals("SaveAction")).doClick());
		// the tree's new item for the group runs, and its heading (change, delete) is shown
		waitFor(() -> findClass(content, "GroupDisplayHeadingIcon", 0) != null);
		// Change is the first heading icon, index 0. It is clicked until the text field shows
		// "Warm", at most 20 times, 500 ms apart.
		javax.swing.AbstractButton change = (javax.swing.AbstractButton) findClass(content, "GroupDisplayHeadingIcon", 0);
		for (int i = 0; i < 20 && !"Warm".equals(text(content)); i++) {
			SwingUtilities.invokeLater(change::doClick);
			Thread.sleep(500);
		}
		assertEquals("Warm", text(content));
	}

	/**
	 * Depth-first search. Returns the first component of the type that passes the test, or null.
	 */
	private static <T> T first(Component c, Class<T> type, java.util.function.Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			return type.cast(c);
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T t = first(child, type, test);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static String text(Component content) {
		JTextField f = find(content, JTextField.class);
		return f == null ? null : f.getText();
	}

	/**
	 * Matches the exact simple class name and returns the match at index skip, counting from 0 in
	 * depth-first order, or null if there are not that many.
	 */
	static Component findClass(Component c, String name, int skip) {
		List<Component> all = new ArrayList<>();
		collect(c, name, all);
		return all.size() > skip ? all.get(skip) : null;
	}

	static void collect(Component c, String name, List<Component> all) {
		if (c.getClass().getSimpleName().equals(name)) {
			all.add(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, name, all);
			}
		}
	}

	/**
	 * Returns the first showing JDialog among all windows of the JVM, or null.
	 */
	private static javax.swing.JDialog dialog() {
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof javax.swing.JDialog && w.isShowing()) {
				return (javax.swing.JDialog) w;
			}
		}
		return null;
	}

	private static DCQuantityDisplayProxy proxy(String id, String name) {
		DCQuantityDisplayProxy p = new DCQuantityDisplayProxy();
		p.setMCDShortId(id);
		p.setNameValue(name);
		p.setPrimaryValueObject(new com.pelrelix.ds.gradex.value.string.StringValueAtom());
		return p;
	}

	private static void run(TacticModel tactic, SwingPresentation presentation) {
		WorkUtilities.runLater(() -> {
			try {
				tactic.execute(presentation.getTacticContext(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Waits until the top presenter is of the named class and has content.
	 */
	private static Component waitForContent(SwingPresentation p, String presenter) throws Exception {
		waitFor(() -> p.getPresenterCount() > 0 && p.getTopPresenter().getClass().getSimpleName().equals(presenter)
				&& ((PresenterSupport) p.getTopPresenter()).getContent() != null);
		return ((PresenterSupport) p.getTopPresenter()).getContent();
	}

	private static void invoke(Object presenter, String actionField) throws Exception {
		java.lang.reflect.Field f = presenter.getClass().getDeclaredField(actionField);
		f.setAccessible(true);
		Object action = f.get(presenter);
		action.getClass().getMethod("run").invoke(action);
	}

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

	/**
	 * Checks up to 200 times, 50 ms apart (about 10 s). The assertion evaluates the condition once
	 * more, so a success on the last check still passes.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A navigation tree that records where the group screens lead. */
	static class Tree implements NavigationTree {
		final List<TacticModel> navigated = new ArrayList<>();

		public void navigate(TacticModel requestorTactic, TacticModel target) {
			navigated.add(target);
		}

		public void navigateBack(TacticModel requestorTactic) {
		}

		public void refreshTree(TacticModel requestorTactic) {
		}

		public void setTacticTitle(TacticModel requestorTactic, JComponent title) {
		}

		public boolean isDisposed() {
			return false;
		}

		public BrowserPresenterControlPane getExternalControlPane() {
			return null;
		}
	}
}
