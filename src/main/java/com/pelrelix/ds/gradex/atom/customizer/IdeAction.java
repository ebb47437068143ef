package com.pelrelix.ds.gradex.atom.customizer;

/**
 * Definitions of Action Merge constants so that we don't run into
 * constant overlap.
 */
public interface IdeAction {
	/**
	 * Merge values are spaced by 100 so each menu group has room for its own ordered entries
	 * without overlapping the next group.
	 */
	public static final int MERGE_START           = 10;
	
	public static final int MERGE_OBJECT          = 100;
	public static final int MERGE_EDIT            = 200;
	public static final int MERGE_VIEW            = 300;
	public static final int MERGE_CUSTOMIZER      = 400;
	public static final int MERGE_TOOL            = 500;
	public static final int MERGE_WINDOW          = 600;
	public static final int MERGE_HELP            = 700;
	
	/**
	 * A single high bit, above all merge values, so it can be OR-ed onto a merge value and tested
	 * separately.
	 */
	public static final int ALLOW_NESTED_ACTION   = 1 << 30;
	
	/** Key identifying Eclipse. */
	public static final String KEY_ECLIPSE = "Eclipse";
}
