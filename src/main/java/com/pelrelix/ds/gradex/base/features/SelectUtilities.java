package com.pelrelix.ds.gradex.base.features;

import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;

import javax.swing.tree.TreePath;

/**
 * Asks whether an object is selected in the development session.
 */
public final class SelectUtilities {
	private SelectUtilities() {
	}

	public static boolean isSelected(Object object) {
		// No selection, or no paths in it, means nothing is selected.
		Selection s = SelectionUtilities.getSelection();
		TreePath[] paths = s == null ? null : s.getSelectionPaths();
		if (paths != null) {
			for (TreePath p : paths) {
				// This compares identity, not equals: only the very same object counts as
				// selected, not an equal copy.
				if (p.getLastPathComponent() == object) {
					return true;
				}
			}
		}
		return false;
	}
}
