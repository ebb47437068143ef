package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDResult;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The service that identifies the variant of the ECU: after a run the link keeps the variant the ECU
 * answered with (the location its logical link is on now).
 */
public class Asam3dVariantSelectionService extends Asam3dDataPrimitiveSupport
{
	public static final String XML_TAG = "ASAM3D-VARIANT-SELECTION";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected void setMCDResult(String variant, MCDResult result, ObserverAttributes attributes) throws MCDException
	{
		// The result is stored first; only then is the location the logical link is now on
		// recorded as selected.
		super.setMCDResult(variant, result, attributes);
		IAsam3dLink link = getIAsam3dLink();
		// An MCDException thrown here leaves the result already stored but the selected location
		// unchanged.
		link.getAsam3dLink().setSelectedMCDDbLocation(link.getMCDLogicalLink().getDbObject().getDbLocation());
	}
}
