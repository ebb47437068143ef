package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.ModelEvent;

import javax.swing.tree.TreePath;

/**
 * The children below a path of the model changed (tree views reload that part).
 */
public class ModelStructureChange extends java.util.EventObject implements ModelEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a serialized event loses its path, and after reading it back getPath returns
	 * null.
	 */
	private final transient TreePath path;

	public ModelStructureChange(Object source, TreePath path)
	{
		super(source);
		this.path = path;
	}

	public TreePath getPath()
	{
		return path;
	}
}
