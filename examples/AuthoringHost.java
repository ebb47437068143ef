// Example host of the authoring side. The authoring environment that loads the editing classes as a plug-in is
// another program; this plays its part only: a model file in the atom editor with the property sheet of the
// selected atom, a picture atom in the picture editor, and the session services these use (the role for the
// entitlements of config/roles.ini.xml, the hot keys of config/custom_<editor>.properties, the navigation bar).
// Run from the project root after the build (not part of the build; a single source file):
//   java -cp target/classes:$(cat target/cp.txt) examples/AuthoringHost.java <model.xml> [role]
import com.pelrelix.ds.beans.PropertySheet;
import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.PasteJob;
import com.pelrelix.ds.gradex.atom.customizer.BeanContextInsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.IdentifiedCustomizer;
import com.pelrelix.ds.gradex.atom.customizer.ObjectDragGestureListener;
import com.pelrelix.ds.gradex.atom.customizer.ObjectDragSource;
import com.pelrelix.ds.gradex.atom.customizer.ObjectDropTarget;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.gradex.atom.picture.AbstractPicture;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.FileUtilities;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.customizers.Editor;
import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.beans.ObjectInspectorCustomizer;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.service.entitlement.AbstractEntitlementService;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;
import com.pelrelix.ds.gradex.service.hotkeys.HotKeys;
import com.pelrelix.ds.gradex.service.job.JobManager;
import com.pelrelix.ds.gradex.service.logging.CheckpointEvent;
import com.pelrelix.ds.gradex.service.logging.LoggingAdaptor;
import com.pelrelix.ds.gradex.service.logging.LoggingService;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.swing.NavigationBar;
import com.pelrelix.ds.swing.NavigationSection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Builds the frame on the event dispatch thread. The frame holds a navigation bar with the model's
 * atoms and the edit commands, tabs for the editor and the inspector, and the property sheet of
 * the selected atom.
 */
@SuppressWarnings("unchecked")
public class AuthoringHost {
	final Session session;
	final ContainerAtom model;
	final Selection selection;
	final JFrame frame = new JFrame();
	final NavigationSection atoms = new NavigationSection();
	final JTabbedPane editors = new JTabbedPane();
	final JScrollPane sheetPane = new JScrollPane();
	final List<Action> commands;
	GrAtom selected;
	ObjectEditor editor;
	ObjectEditor inspector;
	AtomTransferable clipboard;

	/**
	 * Takes the model file as the first argument and an optional role name as the second. The
	 * session is created for the directory that holds the model file.
	 */
	public static void main(String[] args) throws Exception {
		File file = new File(args[0]).getAbsoluteFile();
		Session session = new Session(file.getParentFile().toURI().toURL());
		Base.setDevelopmentEnvironment(session);
		Beans.setDesignTime(true);
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		// the role the entitlements are taken for (config/roles.ini.xml; without the file only "view")
		AbstractEntitlementService entitlements = (AbstractEntitlementService) session.getService(EntitlementService.class);
		// Without a second argument the role named "default" is looked up.
		entitlements.setRole(entitlements.findRole(args.length > 1 ? args[1] : "default"));
		// the fonts of config/fonts (the families the fonts service lists) are offered by the editors' font choosers
		for (File font : FileUtilities.getFiles(new File(Base.getConfigurationDir(), "fonts/"))) {
			// A file in the fonts directory that is not a TrueType font fails createFont, and main
			// ends before the frame opens.
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, font));
		}
		// The root content must be a container atom; any other root fails this cast.
		ContainerAtom model = (ContainerAtom) session.getContent(file.toURI().toURL(), null);
		// invokeAndWait builds and shows the host on the event dispatch thread, and main returns
		// only after that.
		SwingUtilities.invokeAndWait(() -> new AuthoringHost(session, model).frame.setVisible(true));
	}

	AuthoringHost(Session session, ContainerAtom model) {
		this.session = session;
		this.model = model;
		selection = (Selection) session.getService(Selection.serviceSelector);
		// Each hot key string is "name,key"; command() prefixes the editor name and appends the
		// label.
		commands = List.of(command("Copy", "copy,ctrl C", this::copy), command("Paste", "paste,ctrl V", this::paste),
				command("Insert", "insert,INSERT", this::insert), command("Checkpoint", "checkpoint,ctrl S", () -> logging().newCheckpoint("edit")),
				command("Undo", "undo,ctrl Z", () -> logging().abortCheckpoint()));
		NavigationSection edit = new NavigationSection();
		commands.forEach(edit::add);
		// These commands are registered once here and unregistered with the same list when the
		// window closes.
		hotKeys().registerActionHotKeys(commands);
		NavigationBar bar = new NavigationBar();
		bar.add(atoms, "Model");
		bar.add(edit, "Edit");
		// an atom dragged from the model list moves (or with ctrl copies) into the container it is dropped on
		new DropTarget(atoms, DnDConstants.ACTION_COPY_OR_MOVE, new ObjectDropTarget(session, atoms) {
			@Override
			protected Object getObjectForLocation(Point p) {
				GrAtom a = atomAt(atoms.getComponentAt(p));
				// atomAt falls back to the model, so a drop outside any atom button targets the
				// model. A drop on a leaf atom targets the leaf's parent container.
				return a == null || a instanceof ContainerAtom ? a : a.getParent();
			}
		});
		// The list is rebuilt through invokeLater so the components change on the event dispatch
		// thread, whatever thread reports the checkpoint.
		logging().addLoggingListener(new LoggingAdaptor() {
			@Override
			public void newCheckpoint(CheckpointEvent event) {
				SwingUtilities.invokeLater(AuthoringHost.this::listAtoms);
			}

			@Override
			public void abortCheckpoint(CheckpointEvent event) {
				SwingUtilities.invokeLater(AuthoringHost.this::listAtoms);
			}
		});
		JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editors, sheetPane);
		right.setDividerLocation(560);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, bar, right);
		// Of the 1100-pixel width, the model list gets 180 pixels and the editors 560; the sheet
		// gets about 360 minus the dividers.
		split.setDividerLocation(180);
		frame.add(split);
		frame.setTitle(Base.getUrl(model).toString());
		frame.setSize(1100, 700);
		// Disposing, rather than exiting, lets windowClosed unregister the hot keys before the
		// exit.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				hotKeys().unregisterActionHotKeys(commands);
				System.exit(0);
			}
		});
		listAtoms();
		// Runs through action() so an exception from select shows in a dialog instead of escaping
		// the constructor.
		action("", () -> select(model)).actionPerformed(null);
	}

	/**
	 * Like Runnable but allowed to throw; action() reports the exception.
	 */
	interface Command {
		void run() throws Exception;
	}

	/** An edit command; its hot key (editor "atom") may be set anew in config/custom_atom.properties. */
	Action command(String name, String hotKey, Command c) {
		Action a = action(name, c);
		// For Copy the value becomes "atom,copy,ctrl C,Copy".
		a.putValue("hotKey", "atom," + hotKey + "," + name);
		return a;
	}

	/**
	 * Any exception from the command is shown as an error dialog titled with the action name. The
	 * event is unused, so null is accepted.
	 */
	Action action(String name, Command c) {
		return new AbstractAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					c.run();
				} catch (Exception x) {
					JOptionPane.showMessageDialog(frame, String.valueOf(x), name, JOptionPane.ERROR_MESSAGE);
				}
			}
		};
	}

	HotKeys hotKeys() {
		return (HotKeys) session.getService(HotKeys.serviceSelector);
	}

	LoggingService logging() {
		return (LoggingService) session.getService(LoggingService.serviceSelector);
	}

	/** The navigation section of the model: a button per atom, indented by depth; each can be dragged. */
	void listAtoms() {
		atoms.removeAll();
		list(model, "");
		// After components are removed and added, revalidate and repaint make the section lay out
		// and show the new buttons.
		atoms.revalidate();
		atoms.repaint();
	}

	/**
	 * Depth first, with three more spaces of indent per level.
	 */
	void list(GrAtom atom, String indent) {
		atoms.add(action(indent + atom.getIdentifier(), () -> select(atom)));
		// the button and its label stand for the atom
		for (int i = atoms.getComponentCount() - 2; i < atoms.getComponentCount() && atom.getParent() != null; i++) {
			JComponent c = (JComponent) atoms.getComponent(i);
			c.putClientProperty(GrAtom.class, atom);
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(c, DnDConstants.ACTION_COPY_OR_MOVE,
					new ObjectDragGestureListener(session, atom.getParent(), new ObjectDragSource()) {
						@Override
						public void dragGestureRecognized(DragGestureEvent event) {
							// Makes the dragged atom the selection before the superclass starts
							// the drag.
							selection.setSelection(atom);
							super.dragGestureRecognized(event);
						}
					});
		}
		if (atom instanceof ContainerAtom) {
			for (Object child : ((ContainerAtom) atom).getChildren()) {
				// Children that are not atoms are not listed.
				if (child instanceof GrAtom) {
					list((GrAtom) child, indent + "   ");
				}
			}
		}
	}

	/**
	 * Any component without an atom, including null, falls back to the model.
	 */
	GrAtom atomAt(Component c) {
		Object a = c instanceof JComponent ? ((JComponent) c).getClientProperty(GrAtom.class) : null;
		return a != null ? (GrAtom) a : model;
	}

	/** Selects the atom: its property sheet, and its editor (for a picture the picture editor, or viewer if the role may not edit) with the inspector. */
	void select(GrAtom atom) throws Exception {
		selected = atom;
		selection.setSelection(atom);
		// the role's entitlements: its property sheet is read only unless the role may edit the atom's class
		EntitlementService entitlements = (EntitlementService) session.getService(EntitlementService.class);
		PropertySheet sheet = new PropertySheet();
		sheet.setReadOnly(!entitlements.isEntitled("edit", atom.getClass()));
		sheet.setObject(atom);
		// The previous sheet is disposed before the new one takes its place.
		Base.dispose(sheetPane.getViewport().getView());
		sheetPane.setViewportView(sheet);
		// Both are null on the first selection; the old editors are disposed before their tabs are
		// removed.
		for (ObjectEditor e : new ObjectEditor[] { editor, inspector }) {
			if (e != null) {
				e.dispose();
			}
		}
		editors.removeAll();
		if (atom instanceof AbstractPicture) {
			// For pictures the choice uses the role's general "edit" entitlement, not the
			// per-class check used for the sheet.
			editor = (ObjectEditor) session.createCustomizer(atom, entitlements.isEntitled("edit") ? Editor.class : Viewer.class);
		} else {
			editor = new IdentifiedCustomizer();
			editor.setSession(session);
			editor.setObject(atom);
		}
		ObjectInspectorCustomizer objectInspector = new ObjectInspectorCustomizer() {
		};
		objectInspector.setSession(session);
		objectInspector.setObject(atom);
		objectInspector.drawTree(atom, false);
		inspector = objectInspector;
		editors.addTab(atom.getIdentifier(), editor);
		editors.addTab("Inspector", inspector);
	}

	/** Where pasted and inserted atoms go: into the selected container, else beside the selected atom. */
	BeanContextInsertPoint insertPoint() {
		// selected is assigned by the constructor's select(model) call, and select assigns it
		// first.
		ContainerAtom c = selected instanceof ContainerAtom ? (ContainerAtom) selected : selected.getParent();
		return new BeanContextInsertPoint(new SimpleEditContext(session), c);
	}

	void copy() throws Exception {
		clipboard = new AtomTransferable(session);
		clipboard.copy();
	}

	void paste() {
		// Nothing happens before the first copy.
		if (clipboard != null) {
			((JobManager) session.getService(JobManager.serviceSelector)).execute(new PasteJob(clipboard.getObjects(), insertPoint(), 1));
			// The relist is queued through WorkUtilities.runLater and then moved to the event
			// dispatch thread.
			WorkUtilities.runLater(() -> SwingUtilities.invokeLater(this::listAtoms));
		}
	}

	/** Inserts a new atom of a class the role may edit ("edit" entitlement) and the container takes. */
	void insert() throws Exception {
		BeanContextInsertPoint point = insertPoint();
		Collection<?> classes = point.getAddClasses();
		// No class is offered when the role may add nothing here; the user gets a message and
		// nothing is inserted.
		if (classes.isEmpty()) {
			JOptionPane.showMessageDialog(frame, "The role may add nothing here.", "Insert", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// a choice of the classes, the first chosen (however many the container takes)
		JComboBox<Object> box = new JComboBox<>(classes.toArray());
		if (JOptionPane.showConfirmDialog(frame, box, "Insert", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			Object c = box.getSelectedItem();
			// A class without an accessible no-argument constructor throws here, and action()
			// shows the exception.
			GrAtom atom = (GrAtom) ((Class<?>) c).getDeclaredConstructor().newInstance();
			// The name is made unique before the atom is inserted.
			point.createUniqueName(atom);
			point.insert(atom, null);
			// The insert is done directly, so the list is rebuilt at once.
			listAtoms();
		}
	}
}
