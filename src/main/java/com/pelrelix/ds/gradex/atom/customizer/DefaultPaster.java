package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.features.DefaultUrlMap;
import com.pelrelix.ds.gradex.service.job.JobContext;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;

import java.awt.dnd.DnDConstants;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Pastes clipboard objects at an insert point: each is copied (a move pastes the objects
 * themselves, already cut from where they were), given an identifier free there and inserted; one cut
 * from its place has its references remapped from there to here.
 */
public class DefaultPaster implements Paster {
	private final InsertPoint insertPoint;
	private final Collection<?> clipboard;
	/**
	 * Raw action flags; only getTransferType reads them.
	 */
	private final int actions;
	private final List<Object> pasted = new ArrayList<>();

	public DefaultPaster(InsertPoint insertPoint, Collection<?> clipboard, int actions) {
		this.insertPoint = insertPoint;
		this.clipboard = clipboard;
		this.actions = actions;
	}

	@Override
	public void findCandidates(JobContext context) {
		// Pasted objects are always new copies; no existing object stands for them.
	}

	/**
	 * Nothing to resolve, because findCandidates never finds any.
	 */
	@Override
	public void resolveCandidates() {
	}

	@Override
	public int getTransferType() {
		// A move needs ACTION_MOVE or one of the flags 4 or 32, and ACTION_COPY must be clear. For
		// example 2 gives a move, while 3 (copy or move) and 0 give a copy.
		return (actions & (DnDConstants.ACTION_MOVE | 4 | 32)) != 0 && (actions & DnDConstants.ACTION_COPY) == 0 ? DnDConstants.ACTION_MOVE
				: DnDConstants.ACTION_COPY;
	}

	@Override
	public Collection<?> paste() throws Exception {
		boolean move = getTransferType() == DnDConstants.ACTION_MOVE;
		for (Object o : clipboard) {
			// a cut (or moved) atom still answers the URL of its old place (ContainerAtomManipulator.cut)
			URL from = o instanceof GrAtom && ((GrAtom) o).getBeanContext() == null ? ((GrAtom) o).getUrl() : null;
			// A copy inserts a clone made by Base.clone; a move inserts the clipboard object
			// itself.
			Object item = move ? o : Base.clone(o, 1);
			if (item instanceof GrAtom) {
				// A free identifier is set before insert, which is then passed null so the atom
				// keeps that identifier.
				insertPoint.createUniqueName((GrAtom) item);
			}
			insertPoint.insert(item, null);
			// The old URL came from the clipboard object, but the remap runs on what was inserted,
			// which is the clone when copying. Atoms that were still attached had no old URL and
			// are not remapped.
			if (from != null && item instanceof GrAtom) {
				remap((GrAtom) item, from);
			}
			pasted.add(item);
		}
		// Returns a copy, so callers cannot change what selectPasted will select.
		return new ArrayList<>(pasted);
	}

	/** Rewrites the references of a moved atom and of the atoms in it from its old place to its new one. */
	private static void remap(GrAtom atom, URL from) {
		// Read after insert, so this is the atom's new place.
		URL to = atom.getUrl();
		// the references are read from the old place while they are rewritten
		atom.setUrl(from);
		try {
			// Nothing is remapped when the atom has no new URL or ends up at the same URL.
			if (to != null && !to.equals(from)) {
				atom.remap(new DefaultUrlMap(from, to), false);
			}
		} finally {
			// Runs even when remapping throws, so the atom never keeps its old URL.
			atom.setUrl(null);
		}
	}

	@Override
	public Collection<?> doPaste(String transformationType, boolean resolve) throws Exception {
		// Both arguments are ignored; this pastes exactly as paste does.
		return paste();
	}

	@Override
	public void selectPasted() {
		Selection s = SelectionUtilities.getSelection();
		// Nothing is selected when there is no selection service or nothing was pasted.
		if (s != null && !pasted.isEmpty()) {
			List<TreePath> paths = new ArrayList<>();
			for (Object o : pasted) {
				paths.add(SelectionUtilities.getPath(o));
			}
			s.setSelectionPaths(paths.toArray(new TreePath[0]));
		}
	}
}
