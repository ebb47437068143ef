package com.pelrelix.ds.gradex.atom;

/**
 * Extra behavior a drop target should apply to the pasted atoms.
 */
public enum DndTargetActions {
	NO_ACTION,
	/**
	 * The target of the drop should rename the pasted atom.
	 */
	RENAME_PASTED,


}
