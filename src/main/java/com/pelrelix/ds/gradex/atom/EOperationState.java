package com.pelrelix.ds.gradex.atom;

/**
 * How a child is added to or removed from a container: as a user edit, or as part of an undo or a
 * load, where no further changes may follow.
 */
public enum EOperationState {
	/**
	 * NORMAL is a user edit; UNDO and LOAD must cause no further changes.
	 */
	NORMAL, UNDO, LOAD
}
