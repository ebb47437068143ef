package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dClearDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dReadDtcsService;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.protocol.Dtc;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One ECU of a DTC reading tool: it refers to the ECU's logical link (asam3dLink), whose DTC reading
 * services give its DTCs and whose DTC clearing services clear them. DtcItems inside a DtcItem are
 * its LIN slaves.
 */
public class DtcItem extends ContainerAtom implements ShortTestNavigatable
{
	/**
	 * The property names fired when the link or the navigation target reference changes.
	 */
	public static final String PROPERTY_ASAM3D_LINK = "asam3dLink";
	public static final String PROPERTY_NAVIGATION_TARGET = "navigationTarget";

	/**
	 * The search state lives outside the nucleus, so it is not written with the model.
	 */
	private boolean found;
	private Pattern findPattern;

	protected Nucleus createNucleus()
	{
		return new DtcItemNucleus();
	}

	private DtcItemNucleus nucleus()
	{
		return (DtcItemNucleus) getNucleus();
	}

	public Object getAsam3dLink()
	{
		return nucleus().asam3dLink;
	}

	public void setAsam3dLink(Object link)
	{
		Object old = nucleus().asam3dLink;
		nucleus().asam3dLink = link;
		firePropertyChange(PROPERTY_ASAM3D_LINK, old, link);
	}

	/** The logical link of the ECU, or null. */
	public ICAsam3dDcxLink getAsam3dLinkBean()
	{
		Object ref = nucleus().asam3dLink;
		// The nucleus holds either the link itself or a reference to it, which is resolved here.
		return ref instanceof ICAsam3dDcxLink ? (ICAsam3dDcxLink) ref : getRefObject(ref, ICAsam3dDcxLink.class);
	}

	public Object getNavigationTarget()
	{
		return nucleus().navigationTarget;
	}

	public void setNavigationTarget(Object target)
	{
		Object old = nucleus().navigationTarget;
		nucleus().navigationTarget = target;
		firePropertyChange(PROPERTY_NAVIGATION_TARGET, old, target);
	}

	public Component getNavigateComponent()
	{
		Object ref = nucleus().navigationTarget;
		return ref instanceof Component ? (Component) ref : getRefObject(ref, Component.class);
	}

	public List<DtcItem> getLinSlaves()
	{
		return getEnabledContents(DtcItem.class);
	}

	/** The ECU this LIN slave hangs on, or null. */
	public DtcItem getLinMasterItem()
	{
		// Only a DtcItem parent makes this a LIN slave; an item placed directly under the tool has
		// no master.
		return getParent() instanceof DtcItem ? (DtcItem) getParent() : null;
	}

	public int getEcuType()
	{
		// 2 marks a LIN slave and 0 a normal ECU, the values DtcContainer.getEcuType passes on.
		return getLinMasterItem() != null ? 2 : 0;
	}

	public CCIEcuItemData getCCIData()
	{
		// An entry of this class names no customer concern.
		return null;
	}

	public boolean getFindStatus()
	{
		return found;
	}

	public Pattern getFindPattern()
	{
		return findPattern;
	}

	public void setFindStatus(boolean found, Pattern pattern)
	{
		this.found = found;
		this.findPattern = pattern;
	}

	/** The services of the ECU's link of the given class (searched below the link). */
	protected <T> List<T> getLinkServices(Class<T> c)
	{
		List<T> l = new ArrayList<>();
		Object link = getAsam3dLinkBean();
		if (link instanceof ContainerAtom)
		{
			collect((ContainerAtom) link, c, l);
		}
		return l;
	}

	private static <T> void collect(ContainerAtom parent, Class<T> c, List<T> into)
	{
		for (Object child : parent.getChildren())
		{
			// A matching service is taken only when enabled. It is not searched further, so
			// children of a disabled service are skipped as well.
			if (c.isInstance(child))
			{
				if (Base.isEnabled(child))
				{
					into.add(c.cast(child));
				}
			}
			else if (child instanceof ContainerAtom && !(child instanceof ICAsam3dDcxDtc))
			{
				// The search stops at DTC atoms, so services nested below a DTC are never
				// collected.
				collect((ContainerAtom) child, c, into);
			}
		}
	}

	/** The DTC reading services of the ECU's link (the arguments select variant updates; unused here). */
	public java.util.Collection<com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxReadDtcsService> getDtcReaderBeans(
			boolean updateVariant, boolean all)
	{
		return getLinkServices(com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxReadDtcsService.class);
	}

	private ObserverAttributes attributes(TacticContext context, Object requester)
	{
		// Inside a tactic the requester is passed as the atom; without one, a device context is
		// built around the requester.
		return context != null ? new DefaultObserverAttributes(context, (com.pelrelix.ds.gradex.atom.GrAtom) requester)
				: new DefaultObserverAttributes(null, new DeviceContext(requester, null), null);
	}

	/** Reads the DTCs of the ECU through its DTC reading services into the container. */
	public void readDtcs(DtcContainer container, TacticContext context) throws Exception
	{
		List<Asam3dReadDtcsService> readers = getLinkServices(Asam3dReadDtcsService.class);
		if (readers.isEmpty())
		{
			// An ECU with no reader fails rather than reporting no DTCs.
			throw new IllegalStateException(getDesignPath() + ": the ECU has no DTC reading service");
		}
		for (Asam3dReadDtcsService reader : readers)
		{
			// Readers marked not to be considered are skipped. If all of them are skipped, the ECU
			// reads as having no DTCs, without an error.
			if (reader instanceof com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService
					&& !((com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService) reader).isConsiderOnDtcReading())
			{
				continue;
			}
			DtcsObservation observation = reader.readDtcs(attributes(context, reader));
			for (Dtc dtc : observation.getLoggedDtcs().getDtcs())
			{
				// Only DTC atoms are stored; other logged DTCs are dropped.
				if (dtc instanceof ICAsam3dDcxDtc)
				{
					ICAsam3dDcxDtc d = (ICAsam3dDcxDtc) dtc;
					MessageModel name = d.getName();
					// A DTC reported by two readers is stored once; the later reader's entry
					// replaces the earlier one.
					container.putDtc(DtcUtility.getDtcIdentifier(d), DtcUtility.getDtcPriorityValue(d), name, d,
							DtcResultStatus.createDtcResultStatus(d));
				}
			}
		}
	}

	/** Clears the DTCs of the ECU through its DTC clearing services. */
	public void clearDtcs(TacticContext context) throws Exception
	{
		List<Asam3dClearDtcsService> clearers = getLinkServices(Asam3dClearDtcsService.class);
		if (clearers.isEmpty())
		{
			throw new IllegalStateException(getDesignPath() + ": the ECU has no DTC clearing service");
		}
		for (Asam3dClearDtcsService clearer : clearers)
		{
			// The clearers run one after another; the first failure ends the loop and the
			// remaining clearers are not run.
			clearer.executeSync(attributes(context, clearer));
		}
	}
}
