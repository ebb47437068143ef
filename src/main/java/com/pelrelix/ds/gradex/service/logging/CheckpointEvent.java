package com.pelrelix.ds.gradex.service.logging;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * A checkpoint of the model change log: its name and the root of what changed since the last one.
 */
public class CheckpointEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final String name;
	/**
	 * Transient, so after deserialization the change root is null.
	 */
	private final transient TreePath changeRoot;

	public CheckpointEvent(Object source, String name, TreePath changeRoot) {
		super(source);
		this.name = name;
		this.changeRoot = changeRoot;
	}

	/**
	 * Null for an abort event.
	 */
	public String getName() {
		return name;
	}

	/** The path to the object under which the changes happened; null when nothing changed. */
	public TreePath getChangeRoot() {
		return changeRoot;
	}
}
