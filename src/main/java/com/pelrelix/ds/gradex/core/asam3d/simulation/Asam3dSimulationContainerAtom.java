package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A container atom of the variant-coding simulation (its children are simulated fragments).
 */
public class Asam3dSimulationContainerAtom extends ContainerAtom
{
	/** The XML tag of this atom's class; getXmlTag answers it. */
	public String getMyXmlTag()
	{
		// Subclasses override this to change the tag; getXmlTag always delegates here.
		return super.getXmlTag();
	}

	public String getXmlTag()
	{
		return getMyXmlTag();
	}
}
