package com.pelrelix.ds.gradex.service.selection;

/**
 * An object that can carry the caret (the point where typing or pasting goes), with a mask of the
 * handles marked.
 */
public interface Caret {

	/**
	 * Whether the object holds the caret now; DefaultSelection.clearCaret takes it away with mask
	 * 0.
	 */
	boolean isCaret();

	/** Marks the handles in the mask (bit n = handle n; -1 = all, 0 = none). */
	void setCaretMask(int mask);
}
