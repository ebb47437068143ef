package com.pelrelix.ds.gradex.service.selection;

/**
 * Why a selection is made: an ordinary selection, or going to the object (bringing it into view).
 */
public enum SelectionActionE {
	/**
	 * DefaultSelection calls showSelection(true) only for GO_TO_ACTION.
	 */
	SELECT_ACTION, GO_TO_ACTION
}
