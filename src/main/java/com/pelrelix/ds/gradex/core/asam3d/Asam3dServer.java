package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDInterfaces;
import asam.d.MCDProject;
import asam.d.MCDSystem;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.asam3d.provider.Asam3dRuntimeState;
import com.pelrelix.gradex.asam3d.provider.RuntimeLoaderDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The diagnostic server atom: the root of the ASAM MCD-3D model. It starts the server runtime (the MCD
 * system and the project named by its projectName property) when a link first needs it; its
 * configuration folder holds the server's configuration atoms (e.g. ECU refusal handlers).
 */
public class Asam3dServer extends Asam3dContainerAtom implements com.pelrelix.ds.gradex.asam3d.Asam3dServer
{
	public static final String XML_TAG = "ASAM3D-SERVER";
	public static final String PROPERTY_PROJECT_NAME = "projectName";
	public static final String CONFIGURATION_FOLDER = "Configuration";
	public static final String RESET_RUNTIME = "Reset runtime";
	public static final String RELOAD_PROJECT = "Reload project";

	/** The reset options every server offers. */
	public static final String[] RESET_OPTIONS = { RESET_RUNTIME, RELOAD_PROJECT };

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dServer.class);

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new Asam3dServerNucleus();
	}

	public Asam3dServerNucleus getNucleus()
	{
		return (Asam3dServerNucleus) super.getNucleus();
	}

	public String getProjectName()
	{
		return getNucleus().getProjectName();
	}

	public void setProjectName(String projectName)
	{
		// The old name comes from the nucleus setter. A new name only takes effect after a reset,
		// since startup selects a project only when none is selected.
		firePropertyChange(PROPERTY_PROJECT_NAME, getNucleus().setProjectName(projectName), projectName);
	}

	public Asam3dServer getAsam3dServer()
	{
		return this;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.SERVER;
	}

	// ---- runtime ---------------------------------------------------------------------------------

	public RuntimeLoaderDelegate getRuntimeLoaderDelegate()
	{
		// One shared delegate, so all server atoms share one runtime; verifyRuntimeServerInstance
		// guards that.
		return RuntimeLoaderDelegate.getInstance();
	}

	/** Starts the runtime up to the state: the system, then the project of this server. */
	public void startup(RuntimeLoaderDelegate delegate, Asam3dRuntimeState targetState) throws MCDException
	{
		// Locks the shared delegate so that concurrent callers create the system and select the
		// project only once.
		synchronized (delegate)
		{
			if (delegate.getMCDSystem() == null)
			{
				MCDSystem system = delegate.createSystem();
				// Records which server started the runtime, for verifyRuntimeServerInstance.
				delegate.setActiveServerUrl(getUrl());
				processDbVehicleInformation(delegate, system);
			}
			// INTERFACE_PREPARED stops after the system; only PROJECT_SELECTED selects the
			// project.
			if (targetState == Asam3dRuntimeState.PROJECT_SELECTED && delegate.getMCDProject() == null)
			{
				delegate.setMCDProject(delegate.getMCDSystem().selectProjectByName(getProjectName()));
			}
		}
	}

	/** Reads what the database says about the vehicles of each project; nothing by default. */
	protected void processDbVehicleInformation(RuntimeLoaderDelegate delegate, MCDSystem system) throws MCDException
	{
	}

	/** Throws if another server atom started the runtime. */
	protected void verifyRuntimeServerInstance(RuntimeLoaderDelegate delegate)
	{
		// Passes when no server URL is recorded yet.
		if (delegate.getActiveServerUrl() != null && !delegate.getActiveServerUrl().equals(getUrl()))
		{
			throw new IllegalStateException("The runtime was started by " + delegate.getActiveServerUrl());
		}
	}

	public MCDSystem getMCDSystem() throws MCDException
	{
		RuntimeLoaderDelegate delegate = getRuntimeLoaderDelegate();
		startup(delegate, Asam3dRuntimeState.INTERFACE_PREPARED);
		return delegate.getMCDSystem();
	}

	public MCDProject getMCDProject() throws MCDException
	{
		RuntimeLoaderDelegate delegate = getRuntimeLoaderDelegate();
		startup(delegate, Asam3dRuntimeState.PROJECT_SELECTED);
		return delegate.getMCDProject();
	}

	/** The battery voltage the first connected interface measures (0 without an interface). */
	public double getBatteryVoltage() throws MCDException
	{
		MCDInterfaces interfaces = getMCDSystem().getConnectedInterfaces();
		// Only the first connected interface is asked; with none, 0 is answered.
		return interfaces.getCount() > 0 ? interfaces.getItemByIndex(0).getBatteryVoltage() : 0d;
	}

	/** Closes the open links and drops the runtime; the next use starts it again. */
	public void resetRuntime()
	{
		RuntimeLoaderDelegate delegate = getRuntimeLoaderDelegate();
		// Iterates over a copy, so closing a link may change the delegate's list without
		// disturbing the loop.
		List<IAsam3dLink> links = new ArrayList<>(delegate.getActiveAsam3dLinks());
		for (IAsam3dLink link : links)
		{
			link.close();
		}
		// Links are closed and cached state is dropped before the delegate resets, while the
		// runtime still exists.
		resetInternal();
		Asam3dMCDContainerSupport.clearMCDDbObjectCache();
		delegate.reset();
	}

	/** Resets the runtime and selects the project again. */
	public void reloadProject(ReloadProjectProgressListener listener)
	{
		resetRuntime();
		try
		{
			// A failed reload is logged, not thrown; the listener is still told.
			getMCDProject();
		}
		catch (MCDException e)
		{
			LOGGER.warn("XENTRY.ASAM3DGALCORE.0000", "Reloading the project failed", e);
		}
		if (listener != null)
		{
			listener.reloadFinished();
		}
	}

	public String[] getResetOptions()
	{
		return RESET_OPTIONS;
	}

	public void reset(String option)
	{
		// An unknown option does nothing.
		if (RESET_RUNTIME.equals(option))
		{
			resetRuntime();
		}
		else if (RELOAD_PROJECT.equals(option))
		{
			reloadProject(null);
		}
	}

	/**
	 * Called when a service failed; answers true if the failure is handled (the service is retried
	 * later and the listener told then). The base server handles none.
	 */
	public boolean retryFailedExecution(Asam3dDiagComPrimitiveCore core, ObserverAttributes attributes,
			Exception exception, Asam3dExecuteAsyncListener listener)
	{
		// False means not handled, and the failure goes on to the caller.
		return false;
	}

	// ---- configuration -----------------------------------------------------------------------------

	/** The folder of the server's configuration atoms (created when first asked for). */
	public ContainerAtom getAsam3dConfigurationFolder()
	{
		// A child with this identifier that is not a ContainerAtom throws ClassCastException.
		ContainerAtom folder = (ContainerAtom) findChild(CONFIGURATION_FOLDER);
		if (folder == null)
		{
			folder = new Asam3dFolder();
			folder.setIdentifier(CONFIGURATION_FOLDER);
			add(folder);
		}
		return folder;
	}

	/** A configuration value: the value of the configuration folder's child with the key as identifier. */
	public Object getConfigurationValue(String key)
	{
		Object child = getAsam3dConfigurationFolder().findChild(key);
		// A Value child gives its value and any other child gives itself; no child gives null.
		return child instanceof com.pelrelix.ds.gradex.value.Value ? ((com.pelrelix.ds.gradex.value.Value) child).getValue() : child;
	}
}
