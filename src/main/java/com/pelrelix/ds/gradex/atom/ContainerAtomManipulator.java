package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.atom.customizer.AddObjectAction;
import com.pelrelix.ds.gradex.atom.customizer.BeanContextInsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.atom.customizer.DefaultPaster;
import com.pelrelix.ds.gradex.atom.customizer.InsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.gradex.atom.customizer.Paster;
import com.pelrelix.ds.gradex.atom.picture.Shape;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.base.features.RefactorActions;
import com.pelrelix.ds.gradex.service.checking.CheckContext;
import com.pelrelix.ds.gradex.service.checking.CheckError;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;
import com.pelrelix.ds.gradex.service.job.JobContext;
import com.pelrelix.ds.gradex.service.logging.DefaultLoggingService;
import com.pelrelix.ds.gradex.service.logging.LoggingService;

import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The manipulator (editing commands) of a container atom, found for any container that has no more
 * specific one. It adds, removes, cuts, copies, pastes and reorders children; each change is
 * recorded in the session's change log (DefaultLoggingService) with its undo step, so aborting the
 * checkpoint takes it back.
 */
public class ContainerAtomManipulator implements ContainerManipulator {

	protected ContainerAtom container;
	/** The atom classes the program knows (its tag table), by name; read once. */
	private static List<Class<? extends Model>> atomClasses;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	// ---- customizer ---------------------------------------------------------------------------

	@Override
	public void setObject(Object object) {
		container = (ContainerAtom) object;
	}

	@Override
	public Object getObject() {
		return container;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	protected Session getSession() {
		// A container outside any session uses the development environment's services.
		return container.getSession() != null ? container.getSession() : Base.getDevelopmentEnvironment();
	}

	/** Records an undo step of a change to the container in the session's change log. */
	protected void log(Runnable undo) {
		Object l = getSession().getService(LoggingService.serviceSelector);
		// With any other logging service, the change is made but no undo step is kept.
		if (l instanceof DefaultLoggingService) {
			((DefaultLoggingService) l).record(undo, container.getTreePath());
		}
	}

	// ---- checking -----------------------------------------------------------------------------

	@Override
	public void check(CheckContext context) {
	}

	@Override
	public void addError(CheckError error) {
		AtomUtilities.addError(container, error);
	}

	@Override
	public void clearErrors() {
		AtomUtilities.clearErrors(container);
	}

	@Override
	public CheckError getError(int index) {
		return AtomUtilities.getError(container, index);
	}

	@Override
	public int getNumErrors() {
		return AtomUtilities.getNumErrors(container);
	}

	// ---- the object ---------------------------------------------------------------------------

	@Override
	public void initialise(EditContext ec) {
	}

	@Override
	public boolean isReadOnly() {
		return Base.isReadOnly(container);
	}

	@Override
	public void checkEditable() throws AtomException {
		if (isReadOnly()) {
			throw new AtomException(AtomException.getAtomInfoString(container) + " is read only");
		}
	}

	/** Refuses a child of a class the role may not edit: Insert offers only those (BeanContextInsertPoint.getAddClasses). */
	protected void checkEntitled(Object child) throws AtomException {
		EntitlementService es = (EntitlementService) getSession().getService(EntitlementService.class);
		// Only models are checked, and other children pass.
		if (child instanceof Model && !es.isEntitled("edit", child.getClass())) {
			throw new AtomException("The role may not edit " + AtomException.getAtomInfoString(child));
		}
	}

	@Override
	public void checkRemovable() throws AtomException {
		checkEditable();
	}

	@Override
	public boolean isPropertiesReadOnly() {
		return isReadOnly();
	}

	@Override
	public boolean isAutoSearchable() {
		return false;
	}

	@Override
	public String getIdentifierPostfix() {
		return "";
	}

	@Override
	public String getIdentifierPrefix() {
		return container.getClass().getSimpleName();
	}

	@Override
	public boolean requiresIdentifier() {
		return true;
	}

	@Override
	public boolean prefersIdentifier() {
		return true;
	}

	@Override
	public boolean canRename(boolean ifFree) {
		return !isReadOnly();
	}

	@Override
	public boolean isAutoNamed() {
		return container.isAutoNamed();
	}

	@Override
	public boolean isNamed() {
		return container.getIdentifier() != null;
	}

	@Override
	public void setIdentifier(String identifier) throws PropertyVetoException {
		ContainerAtom parent = container.getParent();
		// Keeping the container's own identifier is allowed.
		if (parent != null && identifier != null && parent.findChild(identifier) != null && parent.findChild(identifier) != container) {
			throw new PropertyVetoException(identifier + " is already used", null);
		}
		container.setIdentifier(identifier);
	}

	@Override
	public String toIdentifier(String name) {
		return AtomUtilities.getValidIdentifierPrefix(name);
	}

	@Override
	public Object getOverridden() {
		return null;
	}

	@Override
	public boolean canOverride() {
		return false;
	}

	@Override
	public boolean isOverride() {
		return false;
	}

	@Override
	public Image getDesignIcon(int iconType) {
		return Base.getDesignIcon(container, iconType);
	}

	@Override
	public Image getDisabledIcon(int iconType) {
		return getDesignIcon(iconType);
	}

	@Override
	public Image getOpenedIcon(int iconType) {
		return getDesignIcon(iconType);
	}

	@Override
	public Object[] getDelegates() {
		return new Object[0];
	}

	@Override
	public boolean isBaseable() {
		return false;
	}

	@Override
	public GrAtom createOverridden() throws Exception {
		throw new AtomException("cannot override " + AtomException.getAtomInfoString(container));
	}

	@Override
	public boolean canBeVariant() {
		return false;
	}

	@Override
	public boolean canHaveComment() {
		return true;
	}

	@Override
	public Collection<Action> getCustomizerActions(EditContext context) {
		return Collections.emptyList();
	}

	@Override
	public Collection<Action> getActions(EditContext context) {
		return Collections.emptyList();
	}

	@Override
	public Action getDefaultAction(EditContext context) {
		return null;
	}

	@Override
	public Collection<Action> getContextMenuActions(EditContext context) {
		return Collections.emptyList();
	}

	@Override
	public Collection getFilters(ObjectEditor editor) {
		return Collections.emptyList();
	}

	@Override
	public JPopupMenu getContextMenu(EditContext context) {
		JPopupMenu menu = new JPopupMenu();
		for (Action a : getContextMenuActions(context)) {
			menu.add(a);
		}
		return menu;
	}

	@Override
	public int getDragActions() {
		return DnDConstants.ACTION_COPY_OR_MOVE;
	}

	@Override
	public boolean acceptDrag(DropTargetDragEvent dtde) {
		return !isReadOnly();
	}

	/** Drops the transferred objects into this container (before the receiver, when it is a child). */
	@Override
	public void drop(EditContext context, int action, DropTargetDropEvent dtde, AtomTransferable data, Object receiver, DropListener listener)
			throws Exception {
		// The receiver counts as the point to insert before only when it is a direct child other
		// than the container.
		Object before = receiver != null && receiver != container && container.contains(receiver) ? receiver : null;
		// Every object is checked before any is dropped, so one refused object stops the whole
		// drop.
		for (Object o : data.getObjects()) {
			checkEntitled(o);
		}
		data.drop(createInsertPoint(context, before), action, dtde, listener);
	}

	@Override
	public boolean isDeepOverride() {
		return false;
	}

	@Override
	public boolean allowAbsoluteReference() {
		return true;
	}

	@Override
	public boolean isRefactorable() {
		return false;
	}

	@Override
	public boolean isRefactorActionSupported(RefactorActions actionType) {
		return false;
	}

	@Override
	public boolean canCut() {
		return !isReadOnly();
	}

	@Override
	public boolean canCopy() {
		return true;
	}

	@Override
	public boolean canDelete() {
		return !isReadOnly();
	}

	@Override
	public boolean isAccessibleFrom(PropertyDescriptor pd, Object obj) {
		return true;
	}

	@Override
	public String getDesignDescription(int icon) {
		return container.getDesignPath();
	}

	@Override
	public boolean hasUniqueUrl() {
		return true;
	}

	@Override
	public Action getEditAction(EditContext context) {
		return null;
	}

	@Override
	public GrAtom getObjectForEditor() {
		return container;
	}

	@Override
	public GrAtom override() {
		try {
			container.override();
		} catch (AtomException e) {
			// The checked exception is wrapped so the method needs no throws clause.
			throw new IllegalStateException(e);
		}
		return container;
	}

	// ---- the children -------------------------------------------------------------------------

	@Override
	public AddObjectAction getAddObjectAction(EditContext context) {
		return null;
	}

	@Override
	public boolean canAcceptType(Class<? extends Model> cl) {
		// shapes go into pictures (AbstractPictureManipulator)
		return Model.class.isAssignableFrom(cl) && !Shape.class.isAssignableFrom(cl);
	}

	/** The classes of the children first, then the atom classes the program knows that this container accepts. */
	@Override
	public Set<Class<? extends Model>> getInsertClasses(EditContext context) {
		Set<Class<? extends Model>> classes = new LinkedHashSet<>();
		// Insertion order is kept: classes already present come first, and each class appears
		// once.
		for (Object child : container.getChildren()) {
			if (child instanceof Model) {
				// Classes of existing children are offered without the canAcceptType test.
				classes.add(((Model) child).getClass());
			}
		}
		for (Class<? extends Model> c : getAtomClasses()) {
			if (canAcceptType(c)) {
				classes.add(c);
			}
		}
		return classes;
	}

	/** The concrete atom classes of the tag table (ClassRegistry.TAG_TABLE). */
	@SuppressWarnings("unchecked")
	public static synchronized List<Class<? extends Model>> getAtomClasses() {
		if (atomClasses == null) {
			// A missing tag table gives an empty list rather than an error.
			Properties tags = new Properties();
			try (InputStream in = ClassRegistry.class.getClassLoader().getResourceAsStream(ClassRegistry.TAG_TABLE)) {
				if (in != null) {
					tags.load(in);
				}
			} catch (IOException e) {
				// atomClasses stays null here, so a later call reads the table again.
				throw new IllegalStateException("cannot read " + ClassRegistry.TAG_TABLE, e);
			}
			// Sorting by name also drops a class reached through several tags.
			Set<Class<? extends Model>> known = new TreeSet<>(Comparator.comparing(Class::getName));
			for (String tag : tags.stringPropertyNames()) {
				Class<?> c = ClassRegistry.findClassFromTag(tag);
				// Abstract classes are left out since they cannot be instantiated.
				if (c != null && Model.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
					known.add((Class<? extends Model>) c);
				}
			}
			atomClasses = new ArrayList<>(known);
		}
		return atomClasses;
	}

	@Override
	public Set<Class<? extends Model>> getAddClasses(EditContext context) {
		return getInsertClasses(context);
	}

	@Override
	public Set<Class<? extends Model>> getShortcutClasses(EditContext context) {
		return Collections.emptySet();
	}

	@Override
	public TreeModel createTreeModel(boolean leaf) {
		// The root allows children unless a leaf model is asked for.
		return new javax.swing.tree.DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode(container, !leaf));
	}

	@Override
	public TreeSelectionModel createTreeSelectionModel() {
		return new DefaultTreeSelectionModel();
	}

	@Override
	public boolean remove(Object child) throws AtomException {
		return remove(child, EOperationState.NORMAL);
	}

	@Override
	public boolean remove(Object child, EOperationState state) throws AtomException {
		// This fails before anything changes when the container is read only.
		checkRemovable();
		// The index is taken before removal so the undo step can put the child back where it was.
		int index = container.indexOf(child);
		if (index < 0) {
			return false;
		}
		container.remove(child);
		// Only a normal removal is logged, so removals made while undoing add no new step.
		if (state == EOperationState.NORMAL) {
			// The container may have shrunk by undo time: a child removed at index 5 from a
			// container now holding 3 children goes back at 3.
			log(() -> container.add(Math.min(index, container.getChildCount()), child));
		}
		return true;
	}

	@Override
	public Collection<Model> cut(Collection<Model> children, boolean isMove) throws AtomException {
		List<Model> cut = new ArrayList<>();
		for (Model child : children) {
			// The URL is taken while the child is still here, before remove detaches it.
			URL at = Base.getUrl(child);
			if (remove(child)) {
				// a cut atom answers the URL of its old place until a paste remaps it from there (DefaultPaster)
				if (child instanceof GrAtom) {
					((GrAtom) child).setUrl(at);
				}
				cut.add(child);
			}
		}
		return cut;
	}

	@Override
	public Collection<Model> copy(Collection<Model> children, JobContext jc) throws AtomException {
		List<Model> copies = new ArrayList<>();
		for (Model child : children) {
			// On cancellation, the copies made so far are returned.
			if (jc != null && jc.isCancelled()) {
				break;
			}
			copies.add((Model) Base.clone(child, 1));
		}
		return copies;
	}

	/** The children themselves: a drop copies them, or cuts them for a move (AtomTransferable.copyDeferred). */
	@Override
	public Collection<Model> copyDeferred(Collection<Model> children, JobContext jc) {
		// This is a new list of the same children, not copies of them.
		return new ArrayList<>(children);
	}

	@Override
	public void setPasteContext(boolean isMove) {
	}

	@Override
	public Collection<Model> paste(EditContext context, Collection<Model> list, Object above) throws Exception {
		List<Model> pasted = new ArrayList<>();
		for (Model m : list) {
			// Each item is cloned, so the same list can be pasted again.
			Model copy = (Model) Base.clone(m, 1);
			if (copy instanceof GrAtom) {
				createUniqueName((GrAtom) copy);
			}
			// Each copy goes before the same anchor, so the pasted items keep their list order.
			add(above, copy);
			pasted.add(copy);
		}
		return pasted;
	}

	@Override
	public Paster getPaster(EditContext context, InsertPoint insertPoint, Collection<?> list, int actions) {
		return new DefaultPaster(insertPoint, list, actions);
	}

	@Override
	public Collection<Model> delete(Collection<Model> children, boolean underTheHood) throws AtomException {
		List<Model> deleted = new ArrayList<>();
		for (Model child : children) {
			// Under the hood, the removal leaves no undo step.
			if (remove(child, underTheHood ? EOperationState.UNDO : EOperationState.NORMAL)) {
				deleted.add(child);
			}
		}
		return deleted;
	}

	/** Moves the container one place up among its siblings (or to the top). */
	@Override
	public void raise(boolean unitMaximum) {
		move(unitMaximum ? Integer.MIN_VALUE : -1);
	}

	@Override
	public void lower(boolean unitMinimum) {
		move(unitMinimum ? Integer.MAX_VALUE : 1);
	}

	private void move(int by) {
		ContainerAtom parent = container.getParent();
		if (parent == null) {
			return;
		}
		int from = parent.indexOf(container);
		// The target is computed as a long so Integer.MIN_VALUE or MAX_VALUE steps cannot
		// overflow. From 2 by MIN_VALUE, it clamps to 0.
		long target = (long) from + by;
		int to = (int) Math.max(0, Math.min(parent.getChildCount() - 1, target));
		if (to != from) {
			// After removal the list is one shorter, but to is at most its new size, so the add
			// stays in range.
			parent.remove(container);
			parent.add(to, container);
			// The undo step moves it back to its old index.
			log(() -> {
				parent.remove(container);
				parent.add(from, container);
			});
		}
	}

	@Override
	public void add(Object ch) throws AtomException {
		// a new atom (a drawn shape) gets a name free here
		if (ch instanceof GrAtom && ((GrAtom) ch).getIdentifier() == null) {
			// Only an atom without an identifier is named here.
			createUniqueName((GrAtom) ch);
		}
		add(container.getChildCount(), ch);
	}

	@Override
	public void add(int idx, Object ch) throws AtomException {
		add(idx, ch, EOperationState.NORMAL);
	}

	@Override
	public void add(int idx, Object ch, EOperationState op) throws AtomException {
		checkEditable();
		checkEntitled(ch);
		// Both checks run before the child is added, so a refusal leaves the container unchanged.
		container.add(idx, ch);
		if (op == EOperationState.NORMAL) {
			// The undo step removes this child again.
			log(() -> container.remove(ch));
		}
	}

	@Override
	public void add(Object b, Object ch) throws AtomException {
		int index = b == null ? -1 : container.indexOf(b);
		// A null anchor, or one that is not a child, appends at the end.
		add(index < 0 ? container.getChildCount() : index, ch);
	}

	@Override
	public String getChildIdentifierPrefix() {
		return "item";
	}

	@Override
	public void checkChildIdentifier(GrAtom child, String identifier) throws PropertyVetoException {
		GrAtom other = identifier == null ? null : container.findChild(identifier);
		// The child may keep its own identifier.
		if (other != null && other != child) {
			throw new PropertyVetoException(identifier + " is already used in " + container.getDesignPath(), null);
		}
	}

	@Override
	public URL getChildUrl(Object parentUrl, GrAtom child) throws MalformedURLException {
		URL base = parentUrl instanceof URL ? (URL) parentUrl : Base.getUrl(container);
		String path = base.toExternalForm();
		// A separator is added only when the base lacks one, so ".../a" with child "b" gives
		// ".../a/b". The identifier is appended as it is.
		return new URL(path + (path.endsWith("/") ? "" : "/") + child.getIdentifier());
	}

	@Override
	public GrAtom createDerived(GrAtom original) throws Exception {
		return original.createBasedObject(container);
	}

	/** Gives the atom an identifier not yet used here: its own, or its prefix with the first free number. */
	@Override
	public void createUniqueName(GrAtom k) {
		String id = k.getIdentifier();
		// A free identifier is kept unchanged.
		if (id != null && container.findChild(id) == null) {
			return;
		}
		String prefix = AtomUtilities.getValidIdentifierPrefix(id != null ? id : getChildIdentifierPrefix());
		int n = 1;
		// The number goes after the whole prefix: with "box" and "box1" taken, the atom becomes
		// "box2". With no identifier, it becomes "item1" or the next free number.
		while (container.findChild(prefix + n) != null) {
			n++;
		}
		k.setIdentifier(prefix + n);
	}

	@Override
	public InsertPoint createInsertPoint(EditContext context, Object before) {
		return new BeanContextInsertPoint(context, container, before);
	}
}
