package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dRequestParameterFolder;

/**
 * The folder of a service's request parameter atoms: one for each request parameter of the database
 * service, created when first asked for (see Asam3dMCDContainerAtom).
 */
public class Asam3dRequestParameterFolder extends Asam3dMCDContainerAtom implements ICAsam3dRequestParameterFolder
{
	public static final String XML_TAG = "ASAM3D-REQUEST-PARAMETERS";
	/**
	 * The fixed identifier of the folder.
	 */
	public static final String IDENTIFIER = "Request parameters";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public Asam3dObjectType getObjectType()
	{
		// REQUEST makes loadRootChild create request parameter atoms.
		return Asam3dObjectType.REQUEST;
	}

	public Asam3dDiagComPrimitive getAsam3dDiagComPrimitive()
	{
		return getParent(Asam3dDiagComPrimitive.class);
	}

	/** The request parameters of the database service are the database children of the folder. */
	public asam.d.MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		Asam3dDiagComPrimitive service = getAsam3dDiagComPrimitive();
		// The folder's database children are those of its service. A parent that is not an
		// Asam3dMCDContainerAtom gives null.
		return service instanceof Asam3dMCDContainerAtom ? ((Asam3dMCDContainerAtom) service).getMCDNamedChildren(variant)
				: null;
	}
}
