package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * The folder of all services of a link's variant: one service atom for each data primitive of the
 * database location, created when first asked for.
 */
public class Asam3dAllServicesFolder extends Asam3dMCDContainerAtom
{
	public static final String XML_TAG = "ASAM3D-ALL-SERVICES";
	public static final String IDENTIFIER = "All services";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	/**
	 * Each data primitive name is mapped through the id mapper for the selected variant; with no
	 * link or location the folder has no implicit children.
	 */
	protected String[] getRootChildIdentifiers()
	{
		IAsam3dLink link = getIAsam3dLink();
		MCDDbLocation location = link == null ? null : link.getMCDDbLocation();
		try
		{
			String[] names = location == null ? new String[0] : location.getDbDataPrimitives().getNames();
			String variant = link == null ? null : link.getSelectedRuntimeVariant();
			for (int i = 0; i < names.length; i++)
			{
				names[i] = getIAsam3dIdMapper().getId(variant, names[i]);
			}
			return names;
		}
		catch (MCDException e)
		{
			// A database error also yields no implicit children instead of failing the search.
			return new String[0];
		}
	}

	protected Object loadRootChild(String identifier)
	{
		Asam3dDataPrimitiveSupport service = new Asam3dDataPrimitiveSupport();
		Asam3dMCDContainerSupport.add(this, service, identifier);
		return service;
	}

	public Asam3dDataPrimitiveSupport findChild(String identifier)
	{
		GrAtom child = super.findChild(identifier);
		// A child of another type under the same identifier gives null.
		return child instanceof Asam3dDataPrimitiveSupport ? (Asam3dDataPrimitiveSupport) child : null;
	}

	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		IAsam3dLink link = getIAsam3dLink();
		// Unlike getRootChildIdentifiers, this uses the location of the given variant, not the
		// selected one.
		MCDDbLocation location = link == null ? null : link.getMCDDbLocationForVariant(variant);
		return location == null ? null : location.getDbDataPrimitives();
	}
}
