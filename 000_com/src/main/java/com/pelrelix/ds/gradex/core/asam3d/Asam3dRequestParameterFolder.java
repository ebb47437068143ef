package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDException;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveRequestParameter;

/**
 * The folder of a service's request parameter atoms: one for each request parameter of the database
 * service, created when first asked for.
 */
public class Asam3dRequestParameterFolder extends Asam3dMCDContainerAtom
{
	public static final String XML_TAG = "ASAM3D-REQUEST-PARAMETERS";
	public static final String IDENTIFIER = "Request parameters";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.REQUEST;
	}

	public Asam3dDiagComPrimitive getAsam3dDiagComPrimitive()
	{
		return getParent(Asam3dDiagComPrimitive.class);
	}

	protected String[] getRootChildIdentifiers()
	{
		Asam3dDiagComPrimitive service = getAsam3dDiagComPrimitive();
		IAsam3dLink link = getIAsam3dLink();
		if (!(service instanceof Asam3dDiagServiceSupport) || link == null)
		{
			return new String[0];
		}
		String variant = link.getSelectedRuntimeVariant();
		MCDDbDiagComPrimitive db = ((Asam3dDiagServiceSupport) service).getMCDDbDiagComPrimitive(variant);
		try
		{
			String[] names = db == null ? new String[0] : db.getDbRequest().getDbRequestParameters().getNames();
			for (int i = 0; i < names.length; i++)
			{
				names[i] = getIAsam3dIdMapper().getId(variant, names[i]);
			}
			return names;
		}
		catch (MCDException e)
		{
			return new String[0];
		}
	}

	protected Object loadRootChild(String identifier)
	{
		Asam3dPrimitiveRequestParameter parameter = new Asam3dPrimitiveRequestParameter();
		Asam3dMCDContainerSupport.add(this, parameter, identifier);
		return parameter;
	}

	/** The request parameters of the database service are the database children of the folder. */
	public asam.d.MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		Asam3dDiagComPrimitive service = getAsam3dDiagComPrimitive();
		return service instanceof Asam3dMCDContainerAtom ? ((Asam3dMCDContainerAtom) service).getMCDNamedChildren(variant)
				: null;
	}
}
