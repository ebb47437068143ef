package com.pelrelix.ds.gradex.service.selection;

import com.pelrelix.ds.gradex.atom.customizer.ContainerInsertPoint;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Helpers on the selection of the development session.
 */
public final class SelectionUtilities {

	/** Who asked to hold back selection notifications. */
	public enum DisableSelectionNotificationsRequesterE {
		DROP_JOB
	}

	/**
	 * Shared by every selection model; notifications are on exactly while the set is empty.
	 * Guarded by the class lock.
	 */
	private static final Set<DisableSelectionNotificationsRequesterE> DISABLED = EnumSet.noneOf(DisableSelectionNotificationsRequesterE.class);

	private SelectionUtilities() {
	}

	/** The selection service of the development session, or null. */
	public static Selection getSelection() {
		// Always the development session's selection, whichever session the caller works in.
		Session session = Base.getDevelopmentEnvironment();
		return session == null ? null : (Selection) session.getService(Selection.serviceSelector);
	}

	/** The one selected object, or null when none or several are selected. */
	public static Object getSingleSelection() {
		Selection s = getSelection();
		// The model's count of selected paths, so several selected objects also give null.
		if (s == null || s.getSelectionCount() != 1) {
			return null;
		}
		return s.getSelectionPath().getLastPathComponent();
	}

	/** The path from the outermost bean context down to the object. */
	public static TreePath getPath(Object object) {
		// Climbs through getBeanContext until an object outside any context; addFirst puts the
		// outermost context first. E.g. object o in context c inside context r gives [r, c, o].
		LinkedList<Object> path = new LinkedList<>();
		Object o = object;
		while (o != null) {
			path.addFirst(o);
			o = o instanceof BeanContextChild ? ((BeanContextChild) o).getBeanContext() : null;
		}
		// An object outside any context gives a one-element path; a null object gives an empty
		// array, which TreePath refuses with IllegalArgumentException.
		return new TreePath(path.toArray());
	}

	/** Adds the object to the selection. */
	public static void addSelectedObject(Object object) {
		Selection s = getSelection();
		if (s != null) {
			s.addSelectionPath(getPath(object));
		}
	}

	public static void setPasteContext(ContainerInsertPoint insertPoint) {
		Selection s = getSelection();
		if (s != null) {
			s.setPasteContext(insertPoint);
		}
	}

	/** The selected objects grouped by the bean context holding them. */
	public static Map<BeanContext, Collection<Object>> getSelectionMap(TreeSelectionModel selection) {
		List<Object> objects = new ArrayList<>();
		// No model or nothing selected yields an empty map.
		TreePath[] paths = selection == null ? null : selection.getSelectionPaths();
		if (paths != null) {
			for (TreePath p : paths) {
				objects.add(p.getLastPathComponent());
			}
		}
		return getSelectionMap(objects);
	}

	/** The objects grouped by the bean context holding them; objects outside any context are left out. */
	public static Map<BeanContext, Collection<Object>> getSelectionMap(Collection<?> objects) {
		Map<BeanContext, Collection<Object>> map = new HashMap<>();
		for (Object o : objects) {
			if (o instanceof BeanContextChild) {
				// Objects in the same context share one collection; a child whose context is null
				// is grouped under the null key, which HashMap allows.
				map.computeIfAbsent(((BeanContextChild) o).getBeanContext(), k -> new java.util.Vector<>()).add(o);
			}
		}
		return map;
	}

	/**
	 * Adding the same requester twice has no further effect; a single enable call clears every
	 * requester.
	 */
	public static synchronized void disableSelectionNotification(DisableSelectionNotificationsRequesterE requester) {
		DISABLED.add(requester);
	}

	public static synchronized void enableSelectionNotification() {
		// Clears all requesters at once, whoever asked.
		DISABLED.clear();
	}

	public static synchronized boolean isSelectionNotificationEnabled() {
		return DISABLED.isEmpty();
	}

	/** After a drag, turns notifications back on if a drop left them off. */
	public static void resetSelectionIfNeeded() {
		// Read first, so an already enabled state is left untouched.
		if (!isSelectionNotificationEnabled()) {
			enableSelectionNotification();
		}
	}
}
