package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * Root of the ASAM MCD-3D model interfaces: who implements the object and its atom.
 */
public interface ICAsam3d
{
	/** The layer behind an ASAM object: the MCD-3D core (GAL) or the older CAESAR layer. */
	enum Implementor
	{
		CORE, CAESAR
	}

	Implementor getImplementor();

	/**
	 * The model atom of this object, for code that works on atoms.
	 */
	ContainerAtom asContainerAtom();
}
