package com.pelrelix.ds.gradex.base.features;

/**
 * The refactoring commands a manipulator may support.
 */
public enum RefactorActions {
	/**
	 * The order of the constants fixes their ordinal(), so reordering changes any use of ordinals.
	 */
	RENAME, MOVE, COPY, DELETE
}
