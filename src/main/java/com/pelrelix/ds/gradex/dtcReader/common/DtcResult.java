package com.pelrelix.ds.gradex.dtcReader.common;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEnvironmentalDataFolder;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.EnvData;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.EnvDataQuantity;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.quantity.Quantity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * One DTC of a read ECU (DtcContainer): identifier, priority, description, the DTC atom and its
 * status, and the environment data read for it.
 */
public class DtcResult
{
	/** Told when the environment data of a DTC changed (were read again). */
	public abstract static class EnvDataChangeListener
	{
		public abstract void envDataChange(DtcResult dtc) throws CommunicationException;
	}

	/**
	 * May be null; getCopyAsDtcReadResult then gives a read result without an ECU name.
	 */
	private final DtcContainer container;
	private final String identifier;
	private final Quantity priority;
	private final MessageModel description;
	private final ICAsam3dDcxDtc dtcAtom;
	private final DtcResultStatus status;
	/**
	 * Filled on the first request and kept. A read that finds nothing leaves the list empty, so
	 * the next request reads again.
	 */
	private final List<EnvironmentDataContainer> ecuSpecificEnvironmentData = new ArrayList<>();
	private final List<EnvironmentDataContainer> timeSpecificEnvironmentData = new ArrayList<>();
	private final List<String> faultSetConditions = new ArrayList<>();
	private final List<String> faultTestConditions = new ArrayList<>();
	private final List<EnvDataChangeListener> listeners = new ArrayList<>();

	public DtcResult(DtcContainer container, String identifier, Quantity priority, MessageModel description,
			ICAsam3dDcxDtc dtcAtom, DtcResultStatus status)
	{
		this.container = container;
		this.identifier = identifier;
		this.priority = priority;
		this.description = description;
		this.dtcAtom = dtcAtom;
		this.status = status;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public Quantity getPriority()
	{
		return priority;
	}

	public MessageModel getDescriptionAsMessageModel()
	{
		return description;
	}

	public String getDescriptionHtml()
	{
		return description == null ? "" : description.getLocalisedString();
	}

	public String getTooltipText()
	{
		MessageModel tip = dtcAtom == null ? null : dtcAtom.getToolTip();
		return tip == null ? null : tip.getLocalisedString();
	}

	public ICAsam3dDcxDtc getDtcAtom()
	{
		return dtcAtom;
	}

	public DtcResultStatus getStatus()
	{
		return status;
	}

	public DtcContainer getContainer()
	{
		return container;
	}

	/** The environment data of the DTC atom (read once): its first and last values. */
	public List<EnvironmentDataContainer> getEcuSpecificEnvironmentData() throws CommunicationException
	{
		return readEnvironmentData(EnvDataTemplateChildFolderType.ENVIRONMENTAL_DATA, ecuSpecificEnvironmentData);
	}

	/** The snapshot data of the DTC atom (read once): its first and last values. */
	public List<EnvironmentDataContainer> getTimeSpecificEnvironmentData() throws CommunicationException
	{
		return readEnvironmentData(EnvDataTemplateChildFolderType.SNAPSHOT_DATA, timeSpecificEnvironmentData);
	}

	/** Reads the data into the list where it is empty; the listeners are told when data were read. */
	private List<EnvironmentDataContainer> readEnvironmentData(EnvDataTemplateChildFolderType type,
			List<EnvironmentDataContainer> list) throws CommunicationException
	{
		boolean read = false;
		// Only the read runs under the lock; the listeners are told after it is released.
		synchronized (this)
		{
			if (list.isEmpty())
			{
				fill(type, list);
				// An empty read fires no change.
				read = !list.isEmpty();
			}
		}
		if (read)
		{
			fireEnvDataChange();
		}
		// The list itself is returned, not a copy.
		return list;
	}

	private void fill(EnvDataTemplateChildFolderType type, List<EnvironmentDataContainer> list)
			throws CommunicationException
	{
		// Without a DTC atom or an environment data folder, the list stays empty and no error is
		// raised.
		Asam3dDcxEnvironmentalDataFolder folder = dtcAtom == null ? null
				: Base.getInstanceOf(dtcAtom.getEnvironmentalData(), Asam3dDcxEnvironmentalDataFolder.class);
		if (folder != null)
		{
			try
			{
				Collection<EnvData> data = folder.getEnvironmentalData(EnumSet.of(type));
				for (EnvData d : data == null ? Collections.<EnvData>emptyList() : data)
				{
					MessageModel name = d.getExplicitName();
					EnvironmentDataContainer c = new EnvironmentDataContainer(
							name == null ? d.getIdentifier() : name.getLocalisedString(), d.getGroup(), d.isGuiVisible());
					// At most two values per entry, first occurrence then last. A missing one is
					// skipped, so a single value may be either of them.
					for (EnvDataQuantity q : new EnvDataQuantity[] { d.getFirstOccurence(), d.getLastOccurence() })
					{
						if (q != null && q.getQuantity() != null)
						{
							c.addValue(q.getQuantity().getNominalValueAsString());
						}
					}
					list.add(c);
				}
			}
			catch (MCDException e)
			{
				// MCD failures reach callers as CommunicationException. Entries added before the
				// failure stay in the list.
				throw new CommunicationException("cannot read the environment data of " + identifier, e);
			}
		}
	}

	public List<String> getFaultSetConditions()
	{
		// Returned without a copy; changes made by the caller change this DTC.
		return faultSetConditions;
	}

	public List<String> getFaultTestConditions()
	{
		return faultTestConditions;
	}

	public synchronized void addEnvDataChangeListener(EnvDataChangeListener l)
	{
		// Null and listeners already added are ignored, so each listener is told once per change.
		if (l != null && !listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	public synchronized void clearListeners()
	{
		listeners.clear();
	}

	/** Tells the listeners that the environment data changed. */
	public void fireEnvDataChange() throws CommunicationException
	{
		List<EnvDataChangeListener> copy;
		synchronized (this)
		{
			// A copy, so a listener may add or clear listeners while being told.
			copy = new ArrayList<>(listeners);
		}
		for (EnvDataChangeListener l : copy)
		{
			// An exception from a listener ends the loop; the listeners after it are not told.
			l.envDataChange(this);
		}
	}

	public DtcReadResult getCopyAsDtcReadResult()
	{
		// The status is copied, so the read result does not follow later changes to this DTC's
		// status.
		return new DtcReadResult(container == null ? null : container.getName(), identifier,
				new DtcResultStatus(status.getStatusAsShort()));
	}

	public String toString()
	{
		return identifier;
	}
}
