package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * An ECU atom kept outside its link (e.g. in a vehicle configuration).
 */
public class Asam3dEcuDetached extends Asam3dEcu
{
	/**
	 * Hides the parent's tag so detached ECUs persist under their own element.
	 */
	public static final String XML_TAG = "ASAM3D-ECU-DETACHED";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new Asam3dEcuDetachedNucleus();
	}
}
