package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLogicalLink;
import asam.d.MCDException;
import asam.d.MCDInterface;
import asam.d.MCDLogicalLink;
import asam.d.MCDProject;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the logical link of a link atom.
 */
public class Asam3dLinkSupport
{
	protected final Asam3dLinkCore core;

	public Asam3dLinkSupport(Asam3dLinkCore core)
	{
		this.core = core;
	}

	/** Creates the logical link for the database link on the interface (null: the default one). */
	public MCDLogicalLink createLogicalLink(MCDDbLogicalLink dbLink, MCDInterface mcdInterface)
			throws Asam3dApplicationException
	{
		try
		{
			return createLogicalLink(core.getAsam3dServer(), dbLink, mcdInterface);
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(core, e);
		}
	}

	/**
	 * If opening fails, the new link is removed from the project so no unopened link is left
	 * behind, and the open failure is rethrown.
	 */
	protected static MCDLogicalLink createLogicalLink(Asam3dServer server, MCDDbLogicalLink dbLink,
			MCDInterface mcdInterface) throws MCDException
	{
		MCDLogicalLink link = server.getMCDProject().createLogicalLink(dbLink, mcdInterface);
		try
		{
			link.open();
		}
		catch (MCDException e)
		{
			try
			{
				server.getMCDProject().removeLogicalLink(link);
			}
			catch (MCDException ignored)
			{
				// keep the original failure
			}
			throw e;
		}
		return link;
	}

	/** Opens the logical link of the core (if needed) before a service runs. */
	public void gotoOnline(ObserverAttributes attributes) throws Asam3dApplicationException
	{
		// Only an Asam3dLink has a link to open; getMCDLogicalLink is called for that effect and
		// its result is not used.
		if (core instanceof Asam3dLink)
		{
			try
			{
				((Asam3dLink) core).getMCDLogicalLink();
			}
			catch (MCDException e)
			{
				throw Asam3dSupport.translate(core, e);
			}
		}
	}

	/** The database logical links whose short name contains the access key. */
	public static String[] getDefaultLogicalLinkNames(Asam3dServer server, String accessKey)
	{
		List<String> names = new ArrayList<>();
		try
		{
			MCDProject project = server.getMCDProject();
			for (String name : project.getDbLogicalLinks().getNames())
			{
				// A null key takes every database link. Otherwise matching is by case-sensitive
				// substring: key "ABC" takes "LL_ABC_UDS".
				if (accessKey == null || name.contains(accessKey))
				{
					names.add(name);
				}
			}
		}
		catch (MCDException e)
		{
			// no project: no names
		}
		// Never null: an unreachable project gives an empty array.
		return names.toArray(new String[0]);
	}
}
