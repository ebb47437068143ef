package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.ecuIdentDisplay.EcuIdentData;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.quantity.Quantity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The result of reading one ECU: its DTCs (DtcResult) in read order, or the exception that ended
 * the read. Ordering mode 1 sorts the DTCs by identifier.
 */
public class DtcContainer implements Cloneable
{
	public static final int ORDER_READ = 0;
	public static final int ORDER_IDENTIFIER = 1;

	private MessageModel ecuName;
	private DtcItem dtcItem;
	private Exception exception;
	/**
	 * Guarded by this object's lock. getDtcs hands out a copy, so callers can iterate while a read
	 * adds DTCs.
	 */
	private List<DtcResult> dtcs = new ArrayList<>();
	private int orderingMode;
	private boolean found;
	private Pattern foundBy;
	private DtcContainer linMaster;
	private EcuIdentData ecuIdentData = new EcuIdentData();

	public DtcContainer(MessageModel ecuName)
	{
		this.ecuName = ecuName;
	}

	/** The result of the ECU of the given entry. */
	public DtcContainer(DtcItem item)
	{
		// A null item gives a container without a name; getName then returns an empty string.
		this(item == null ? null : item.getName());
		this.dtcItem = item;
	}

	public String getName()
	{
		return ecuName == null ? "" : ecuName.getLocalisedString();
	}

	public MessageModel getEcuName()
	{
		// Never returns null, so callers can localise the name without a check.
		return ecuName == null ? new SimpleMessage("") : ecuName;
	}

	public DtcItem getDtcItem()
	{
		return dtcItem;
	}

	public void setAsam3dLinkDtcItem(DtcItem item)
	{
		this.dtcItem = item;
	}

	public ICAsam3dDcxLink getAsam3dLink()
	{
		return dtcItem == null ? null : dtcItem.getAsam3dLinkBean();
	}

	/** The short id of the ECU's logical link (its name for logs and searches), else its name. */
	public String getDiogenesName()
	{
		ICAsam3dDcxLink link = getAsam3dLink();
		return link != null ? link.getMCDShortId() : getName();
	}

	/** 0 a normal ECU, 2 a LIN slave (of getLinMaster). */
	public int getEcuType()
	{
		return dtcItem == null ? 0 : dtcItem.getEcuType();
	}

	public DtcContainer getLinMaster()
	{
		return linMaster;
	}

	public void setLinMaster(DtcContainer linMaster)
	{
		this.linMaster = linMaster;
	}

	public Component getNavigationTarget()
	{
		return dtcItem == null ? null : dtcItem.getNavigateComponent();
	}

	public CCIEcuItemData getCCIData()
	{
		return dtcItem == null ? null : dtcItem.getCCIData();
	}

	public EcuIdentData getEcuIdentData()
	{
		return ecuIdentData;
	}

	public Exception getException()
	{
		return exception;
	}

	public void setException(Exception exception)
	{
		this.exception = exception;
	}

	public synchronized List<DtcResult> getDtcs()
	{
		return new ArrayList<>(dtcs);
	}

	public synchronized int getNrEntries()
	{
		return dtcs.size();
	}

	public synchronized DtcResult getDtcAt(int index)
	{
		return dtcs.get(index);
	}

	public synchronized DtcResult getDtcById(String identifier)
	{
		for (DtcResult d : dtcs)
		{
			if (d.getIdentifier().equals(identifier))
			{
				return d;
			}
		}
		return null;
	}

	public DtcResult putDtc(String identifier, Quantity priority, MessageModel description, ICAsam3dDcxDtc dtc,
			short status)
	{
		return putDtc(identifier, priority, description, dtc, new DtcResultStatus(status));
	}

	/** Adds a DTC, or replaces the one with the same identifier. */
	public synchronized DtcResult putDtc(String identifier, Quantity priority, MessageModel description,
			ICAsam3dDcxDtc dtc, DtcResultStatus status)
	{
		// The status is copied, so later changes to the caller's status object do not reach the
		// stored DTC.
		DtcResult result = new DtcResult(this, identifier, priority, description, dtc,
				new DtcResultStatus(status.getStatusAsShort()));
		DtcResult old = getDtcById(identifier);
		if (old != null)
		{
			// A replaced DTC keeps its position in read order.
			dtcs.set(dtcs.indexOf(old), result);
		}
		else
		{
			dtcs.add(result);
		}
		// Sorted on every insert, so in identifier order the list stays sorted; in read order sort
		// does nothing and DTCs stay in the order added.
		sort();
		return result;
	}

	public void setOrderingMode(int mode)
	{
		this.orderingMode = mode;
		// Switching to identifier order sorts at once; switching back to read order leaves the
		// list as it is.
		sort();
	}

	private synchronized void sort()
	{
		if (orderingMode == ORDER_IDENTIFIER)
		{
			dtcs.sort(Comparator.comparing(DtcResult::getIdentifier));
		}
	}

	/** The merged status of all DTCs; with an exception the error bit is set. */
	public synchronized DtcResultStatus getCombinedDtcStatus()
	{
		DtcResultStatus combined = new DtcResultStatus();
		for (DtcResult d : dtcs)
		{
			combined.mergeStatus(d.getStatus());
		}
		// An ECU whose read failed shows the error bit, even with DTCs read before the failure.
		if (exception != null)
		{
			combined.setError(true);
		}
		return combined;
	}

	public synchronized List<DtcResult> getFilteredDtcs(DtcStatusFilter filter)
	{
		List<DtcResult> l = new ArrayList<>();
		for (DtcResult d : dtcs)
		{
			// A null filter lets every DTC through.
			if (filter == null || filter.match(d.getStatus().getStatusAsShort()))
			{
				l.add(d);
			}
		}
		return l;
	}

	public boolean hasDtcsApplicableForFilter(DtcStatusFilter filter)
	{
		return !getFilteredDtcs(filter).isEmpty();
	}

	public synchronized void copyDtcsAsDtcReadResults(List<DtcReadResult> into)
	{
		for (DtcResult d : dtcs)
		{
			into.add(d.getCopyAsDtcReadResult());
		}
	}

	public boolean getFound()
	{
		return found;
	}

	public Pattern getFoundBy()
	{
		return foundBy;
	}

	public void setFound(boolean found, Pattern by)
	{
		this.found = found;
		this.foundBy = by;
	}

	/** A copy with copies of the DTCs. */
	public DtcContainer deepClone()
	{
		// putDtc builds new DtcResult and status objects, so the clone shares none with the
		// source. Environment data and listeners start empty. The copied ordering mode applies as
		// the DTCs are added.
		DtcContainer c = deepCloneWithoutDtcs();
		for (DtcResult d : getDtcs())
		{
			c.putDtc(d.getIdentifier(), d.getPriority(), d.getDescriptionAsMessageModel(), d.getDtcAtom(), d.getStatus());
		}
		return c;
	}

	/** A copy of the ECU data, without DTCs. */
	public synchronized DtcContainer deepCloneWithoutDtcs()
	{
		try
		{
			// The shallow copy shares the name, entry, exception, LIN master and ident data with
			// the source; only the DTC list is new.
			DtcContainer c = (DtcContainer) super.clone();
			c.dtcs = new ArrayList<>();
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String toString()
	{
		// The name followed by the identifiers in brackets, as DtcResult.toString gives only the
		// identifier.
		return getName() + dtcs;
	}
}
