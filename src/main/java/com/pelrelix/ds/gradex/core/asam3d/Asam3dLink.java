package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;
import asam.d.MCDDbLogicalLink;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDNamedCollection;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dChannel;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * A link atom: it opens the logical link (named by getLogicalLinkName) of the diagnostic server to one
 * ECU. Its variant is the database location of that logical link; where that is the ECU's base variant,
 * no variant is selected until the variant selection service identified one. Services are its
 * descendants; the ECU atom (stay connected etc.) is its child.
 */
public class Asam3dLink extends Asam3dMCDContainerAtom implements IAsam3dLink, Asam3dLinkCore
{
	/**
	 * Also used by Asam3dLinkConfiguration and its bean info, so renaming affects both.
	 */
	public static final String PROPERTY_ACCESS_KEY = "accessKey";
	public static final String PROPERTY_DEFAULT_LOGICAL_LINK_NAME = "defaultLogicalLinkName";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dLink.class);

	private Asam3dLinkSupport linkSupport;
	private MCDLogicalLink mcdLogicalLink;
	private Asam3dChannel simulationChannel;
	private MCDDbLocation selectedLocation;

	protected Nucleus createNucleus()
	{
		return new Asam3dLinkNucleus();
	}

	public Asam3dLinkNucleus getNucleus()
	{
		return (Asam3dLinkNucleus) super.getNucleus();
	}

	public String getAccessKeyAsKey()
	{
		return getNucleus().getAccessKey();
	}

	public String getAccessKey()
	{
		return getNucleus().getAccessKey();
	}

	public void setAccessKey(String accessKey)
	{
		// The nucleus setter's return value is passed as the old value of the change event.
		firePropertyChange(PROPERTY_ACCESS_KEY, getNucleus().setAccessKey(accessKey), accessKey);
	}

	public String getDefaultLogicalLinkName()
	{
		return getNucleus().getDefaultLogicalLinkName();
	}

	public void setDefaultLogicalLinkName(String name)
	{
		firePropertyChange(PROPERTY_DEFAULT_LOGICAL_LINK_NAME, getNucleus().setDefaultLogicalLinkName(name), name);
	}

	/** The logical link name as configured (a subclass may take it from a selector). */
	public String getDefaultLogicalLinkNameValue()
	{
		return getDefaultLogicalLinkName();
	}

	public String getLogicalLinkName()
	{
		// Goes through getDefaultLogicalLinkNameValue, so a subclass override changes which
		// logical link is opened.
		return getDefaultLogicalLinkNameValue();
	}

	protected Asam3dLinkSupport createAsam3dLinkSupport()
	{
		return new Asam3dLinkSupport(this);
	}

	public Asam3dLinkSupport getAsam3dLinkSupport()
	{
		// Created on first use, so a subclass's createAsam3dLinkSupport override applies.
		if (linkSupport == null)
		{
			linkSupport = createAsam3dLinkSupport();
		}
		return linkSupport;
	}

	// ---- IAsam3dLink ----------------------------------------------------------------------------

	public Asam3dLink getAsam3dLink()
	{
		return this;
	}

	public IAsam3dLink getIAsam3dLink()
	{
		return this;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.LINK;
	}

	protected MCDDbLogicalLink getMCDDbLogicalLink() throws MCDException
	{
		// Looked up by name on every call; nothing is cached.
		return getAsam3dServer().getMCDProject().getDbLogicalLinks().getItemByName(getLogicalLinkName());
	}

	public synchronized MCDLogicalLink getMCDLogicalLink() throws MCDException
	{
		// Opened once and kept until close; synchronized so concurrent callers share one logical
		// link.
		if (mcdLogicalLink == null)
		{
			try
			{
				mcdLogicalLink = getAsam3dLinkSupport().createLogicalLink(getMCDDbLogicalLink(), null);
			}
			catch (com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException e)
			{
				// An MCD cause is rethrown as is, so callers see the server's own error.
				if (e.getCause() instanceof MCDException)
				{
					throw (MCDException) e.getCause();
				}
				// Other failures keep the error code and message but lose the cause.
				throw new MCDException(e.getErrorCode(), e.getMessage());
			}
			// Registered as active only after creation succeeded; close removes it again.
			getAsam3dServer().getRuntimeLoaderDelegate().getActiveAsam3dLinks().add(this);
		}
		return mcdLogicalLink;
	}

	public MCDDbLocation getMCDDbLocation()
	{
		// A location set by variant selection overrides the database one until close.
		if (selectedLocation != null)
		{
			return selectedLocation;
		}
		try
		{
			return getMCDDbLogicalLink().getDbLocation();
		}
		catch (MCDException | RuntimeException e)
		{
			// A failed lookup is only logged at debug level and reported as null.
			LOGGER.debug("No database location for " + getUrlString(), e);
			return null;
		}
	}

	/** The location of the variant; with no variant (null), the base variant the link is on. */
	public MCDDbLocation getMCDDbLocationForVariant(String variant) throws MCDException
	{
		MCDDbLocation location = getMCDDbLocation();
		// With variant null, only a base-variant location matches; with "V1", only a location
		// named V1 does; otherwise null.
		return location != null && (variant == null ? location.isBaseVariant() : location.getShortName().equals(variant))
				? location : null;
	}

	public String[] getVariantNames()
	{
		String variant = getSelectedRuntimeVariant();
		// At most one name, and none while the link is on a base variant.
		return variant == null ? new String[0] : new String[] { variant };
	}

	/** Keeps the location of the ECU variant the variant selection service identified, until the link is closed. */
	public void setSelectedMCDDbLocation(MCDDbLocation location)
	{
		selectedLocation = location;
	}

	/** The selected variant: null while the link is on a base variant. */
	public String getSelectedRuntimeVariant()
	{
		try
		{
			MCDDbLocation location = getMCDDbLocation();
			// An MCDException while reading the location counts as no variant.
			return location == null || location.isBaseVariant() ? null : location.getShortName();
		}
		catch (MCDException e)
		{
			return null;
		}
	}

	public String getSelectedAuthoringVariant()
	{
		return getSelectedRuntimeVariant();
	}

	public String getSelectedBaseVariantName()
	{
		// Runtime, authoring and base variant names are all the same value here.
		return getSelectedRuntimeVariant();
	}

	/** The services of the variant are the database children of a link. */
	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		MCDDbLocation location = getMCDDbLocationForVariant(variant);
		// Null when the variant does not match the link's location.
		return location == null ? null : location.getDbDataPrimitives();
	}

	public Asam3dAllServicesFolder getAsam3dAllServicesFolder()
	{
		// Created and added under its fixed identifier on first request, so this never returns
		// null.
		Asam3dAllServicesFolder folder = findChild(Asam3dAllServicesFolder.class);
		if (folder == null)
		{
			folder = new Asam3dAllServicesFolder();
			Asam3dMCDContainerSupport.add(this, folder, Asam3dAllServicesFolder.IDENTIFIER);
		}
		return folder;
	}

	public Asam3dEcu getAsam3dEcu()
	{
		// Only an enabled ECU child counts.
		return getEnabledContentItem(Asam3dEcu.class);
	}

	/** The ECU's identifier (its diagnostic name): the ECU atom's identifier, else the link's. */
	public String getEcuIdentifier()
	{
		Asam3dEcu ecu = getAsam3dEcu();
		// Falls back to the link's own identifier when no enabled ECU atom exists.
		return ecu != null ? ecu.getIdentifier() : getIdentifier();
	}

	public String getMCDShortId()
	{
		return getEcuIdentifier();
	}

	public String findDiogenesNameForVariant(String variant)
	{
		return getEcuIdentifier();
	}

	/** The channel a device-less run answers this link's requests on: the requests authored below the link unless one is set. */
	public Asam3dChannel getSimulationChannel()
	{
		// Without a set channel, a new container channel is made on every call.
		return simulationChannel != null ? simulationChannel
				: new com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dContainerChannel(this);
	}

	public synchronized void close()
	{
		// A failed close is only logged; the link is dropped and the selected variant cleared
		// either way.
		if (mcdLogicalLink != null)
		{
			try
			{
				mcdLogicalLink.close();
			}
			catch (MCDException e)
			{
				LOGGER.warn("XENTRY.ASAM3DGALCORE.0000", "Closing " + getUrlString() + " failed", e);
			}
			mcdLogicalLink = null;
		}
		selectedLocation = null;
		Asam3dServer server = getAsam3dServer();
		// A link outside a server has no active-link registry to leave.
		if (server != null)
		{
			server.getRuntimeLoaderDelegate().getActiveAsam3dLinks().remove(this);
		}
	}

	public synchronized void resetLink()
	{
		// Unlike close, the logical link stays open and the selected location is kept;
		// resetInternal runs even if the reset failed.
		if (mcdLogicalLink != null)
		{
			try
			{
				mcdLogicalLink.reset();
			}
			catch (MCDException e)
			{
				LOGGER.warn("XENTRY.ASAM3DGALCORE.0000", "Resetting " + getUrlString() + " failed", e);
			}
		}
		resetInternal();
	}

	public boolean isCommunicationStarted(com.pelrelix.ds.gradex.interactor.ObserverAttributes attributes)
	{
		// The attributes are ignored; communication counts as started while the link is open.
		return isOnline();
	}

	/** True while the logical link is open. */
	public boolean isOnline()
	{
		// Only getMCDLogicalLink sets the link and only close clears it.
		return mcdLogicalLink != null;
	}
}
