package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dEcu;

/**
 * The ECU of a link (its identifier is the ECU's diagnostic name).
 */
public class Asam3dEcu extends Asam3dContainerAtom implements ICAsam3dEcu
{
	public static final String XML_TAG = "ASAM3D-ECU";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	/** The link of the ECU, or null. */
	public Asam3dLink getAsam3dLink()
	{
		IAsam3dLink link = getIAsam3dLink();
		// Null when no link is found, so callers must handle a detached ECU.
		return link == null ? null : link.getAsam3dLink();
	}

	/** The ECU's identifier in the diagnosis (its identifier). */
	public String getEcuId()
	{
		// The ECU id is the atom identifier, so renaming the atom changes the ECU id.
		return getIdentifier();
	}

	/**
	 * Each ECU atom keeps its persistent state in its own nucleus type.
	 */
	protected Nucleus createNucleus()
	{
		return new Asam3dEcuNucleus();
	}
}
