package com.pelrelix.gradex.asam3d.provider;

import asam.d.MCDException;
import asam.d.MCDProject;
import asam.d.MCDSimulation;
import asam.d.MCDSystem;

import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the runtime of the diagnostic server for the server atoms: the MCD system, the selected
 * project, the open links and which server atom started it. There is one runtime per program.
 */
public class RuntimeLoaderDelegate
{
	private static final RuntimeLoaderDelegate INSTANCE = new RuntimeLoaderDelegate();

	private MCDSystem system;
	private MCDProject project;
	private URL activeServerUrl;
	private Asam3dRuntimeState state = Asam3dRuntimeState.NONE;
	/**
	 * In insertion order; as with any Collections.synchronizedSet, iterating it needs a lock on
	 * the set.
	 */
	private final Set<IAsam3dLink> activeLinks = Collections.synchronizedSet(new LinkedHashSet<IAsam3dLink>());
	private Map<String, String[]> vehicleInformationByProject = new HashMap<>();

	public static RuntimeLoaderDelegate getInstance()
	{
		return INSTANCE;
	}

	/** Creates the MCD system (from the diagnostic server's factory) if there is none yet. */
	public synchronized MCDSystem createSystem() throws MCDException
	{
		// Repeated calls return the same system and leave the state untouched.
		if (system == null)
		{
			system = MCDSimulation.createSystem();
			state = Asam3dRuntimeState.INTERFACE_PREPARED;
		}
		return system;
	}

	public MCDSystem getMCDSystem()
	{
		return system;
	}

	public MCDProject getMCDProject()
	{
		return project;
	}

	public void setMCDProject(MCDProject project)
	{
		this.project = project;
		// Clearing the project falls back to ACCESS_LAYER_PREPARED only while a system exists,
		// else to NONE.
		state = project == null ? (system == null ? Asam3dRuntimeState.NONE : Asam3dRuntimeState.ACCESS_LAYER_PREPARED)
				: Asam3dRuntimeState.PROJECT_SELECTED;
	}

	public Asam3dRuntimeState getState()
	{
		return state;
	}

	public void setState(Asam3dRuntimeState state)
	{
		this.state = state;
	}

	public URL getActiveServerUrl()
	{
		return activeServerUrl;
	}

	public void setActiveServerUrl(URL url)
	{
		activeServerUrl = url;
	}

	/** The links that have a logical link open (a live set). */
	public Set<IAsam3dLink> getActiveAsam3dLinks()
	{
		return activeLinks;
	}

	public Map<String, String[]> getVehicleInformationByProjectMap()
	{
		return vehicleInformationByProject;
	}

	public void setVehicleInformationByProjectMap(Map<String, String[]> map)
	{
		// The given map is kept, not copied; later changes to it show here.
		vehicleInformationByProject = map;
	}

	/** Drops the runtime: links, project and system (after the links were closed). */
	public synchronized void reset()
	{
		// Only forgets the links; closing them is left to the caller beforehand.
		activeLinks.clear();
		project = null;
		system = null;
		activeServerUrl = null;
		state = Asam3dRuntimeState.NONE;
	}
}
