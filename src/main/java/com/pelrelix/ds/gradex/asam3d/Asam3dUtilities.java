package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dEcu;

/**
 * Helpers of the older ASAM layer.
 */
public final class Asam3dUtilities
{
	private Asam3dUtilities()
	{
	}

	/** The identifier of the ECU (folder) the link belongs to; null if it has none. */
	public static String getEcuFolderId(Asam3dLink link)
	{
		// The link must not be null. A link without an ECU gives null instead of an exception.
		Asam3dEcu ecu = link.getAsam3dEcu();
		return ecu != null ? ecu.getEcuId() : null;
	}
}
