package com.pelrelix.ds.gradex.io;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * A value written into a model in place of an object: when read back it stands for the object it
 * names, found through the atom that holds it.
 */
public interface ObjectReference
{
	/** Whether the target is looked up later instead of while the model is read (0 = at once). */
	byte getReadDeferred();

	/** The object referred to, seen from the atom that holds the reference; null if not found. */
	Object getTarget(GrAtom atom);
}
