package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.base.features.SelectionModelEditContext;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.tree.TreePath;

/**
 * <p>
 * Routines to manage the delegation of selection.
 * </p>
 */
public class DelegateUtilities {

	private DelegateUtilities() {
		// disallow instances
	}

	/**
	 * Follows the Manipulator delegate chain recursively, always taking the last entry of each
	 * delegates array, and returns the deepest object reached. Returns null when the object has no
	 * Manipulator or an empty delegates array. A cycle in the chain would recurse without end.
	 */
	@SuppressWarnings("unchecked")
	private static Object findDelegate(Object object) {
		// Delegate to the last delegate if one exists, following its own delegates.
		Manipulator m = (Manipulator) Base.getDevelopmentEnvironment().getCustomizer(object, Manipulator.class);
		if (m != null) {
			Object[] delegates = m.getDelegates();
			if (delegates.length > 0) {
				// Despite the name, this is the last element of the array; the chain is followed
				// through the final delegate.
				Object firstDelegate = delegates[delegates.length - 1];
				Object d = findDelegate(firstDelegate);
				// The delegate itself is the answer when it has no further delegate of its own.
				return d == null ? firstDelegate : d;
			}
		}
		return null;
	}

	/**
	 * Select the delegate (if any) for an object.
	 * 
	 * @param object - the parent object
	 * @return the delegate (null if none)
	 */
	public static Object selectDelegate(Object object) {
		// Adds to the current selection rather than replacing it; nothing is selected when no
		// delegate exists.
		Object delegate = findDelegate(object);

		if (delegate != null) {
			SelectionUtilities.addSelectedObject(delegate);
		}
		return delegate;
	}

	/**
	 * {@link #selectObjects(Collection, EditContext, Collection)}
	 */
	public static void selectObjects(EditContext context, Collection<?> objects) {
		// A non-null empty list means objects without a delegate are skipped rather than selected
		// themselves.
		selectObjects(new ArrayList<TreePath>(), context, objects);
	}

	/**
	 * <p>
	 * Selects the delegates of the specified objects together with the
	 * given tree paths. If {@code paths} is null and a delegate is not
	 * found, then the object itself is selected.
	 * </p>
	 * <p>
	 * <b>NOTE</b> Contrary to the convention everywhere else, the tree
	 * paths are specified as an input parameter!
	 * </p>
	 * 
	 * @param paths - Existing paths mutable by this method
	 * @param context - edit context that receives the selection
	 * @param source - objects to be selected
	 */
	public static void selectObjects(Collection<TreePath> paths, EditContext context, Collection<?> source) {
		// Null paths switches behaviour: objects lacking a delegate are then selected directly
		// instead of being dropped.
		boolean addSource = paths == null;
		// When paths is supplied, the caller's collection receives the new paths and is mutated.
		Collection<TreePath> toSelect = addSource ? new ArrayList<TreePath>() : paths;

		// Now iterate through objects that will be selected
		for (Object o : source) {
			Object d = findDelegate(o);
			if (d == null && addSource) {
				d = o;
			}
			if (d != null) {
				toSelect.add(BeanUtilities.getTreePath(d));
			}
		}
		TreePath[] allPaths = toSelect.toArray(new TreePath[toSelect.size()]);

		// A SelectionModelEditContext gets the paths directly; any other context falls back to the
		// global selection. Either way the previous selection is replaced, not extended.
		if (context instanceof SelectionModelEditContext) {
			// Edit context is explicitly directed to use selection model
			((SelectionModelEditContext) context).setSelectionPaths(allPaths);
		} else
			SelectionUtilities.getSelection().setSelectionPaths(allPaths);
	}
}
