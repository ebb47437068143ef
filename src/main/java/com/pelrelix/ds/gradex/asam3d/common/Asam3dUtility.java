package com.pelrelix.ds.gradex.asam3d.common;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dStartCommunicationService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import com.pelrelix.ds.util.ApplicationLogger;

import asam.d.MCDResult;

/**
 * Helpers for values that come from ASAM MCD-3D responses.
 */
public final class Asam3dUtility
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dUtility.class);

	private Asam3dUtility()
	{
	}

	/** @return the response parameter the value is read from (the value itself, or what it stands for), or null */
	public static ICAsam3dResponseParameter getSourceAsam3dResponseParameterFor(Object value)
	{
		return value == null ? null : Base.getInstanceOf(value, ICAsam3dResponseParameter.class);
	}

	/**
	 * Starts the communication of the link for the tactic: runs the link's start-communication service
	 * (waiting for it, or in the background), or where it has none opens its logical link.
	 *
	 * @throws CommunicationException if the start failed (only when waiting)
	 */
	public static void startComms(ICAsam3dLink link, TacticContext context, TacticModel tactic, boolean wait)
			throws CommunicationException, ControlFlowException
	{
		// The tactic is the requester only if it is an atom; otherwise the link's own container
		// atom stands in.
		GrAtom requester = tactic instanceof GrAtom ? (GrAtom) tactic : (GrAtom) link.asContainerAtom();
		Asam3dStartCommunicationService start = link.asContainerAtom().getEnabledContentItem(Asam3dStartCommunicationService.class);
		// Without a tactic context, the attributes are built around a device context of the
		// requester.
		ObserverAttributes attributes = context != null ? new DefaultObserverAttributes(context, requester)
				: new DefaultObserverAttributes(null, new DeviceContext(requester, null), null);
		if (start == null)
		{
			// With no start service, asking for the MCD logical link is what opens it. Links that
			// are not IAsam3dLink are left as they are.
			if (link instanceof IAsam3dLink)
			{
				try
				{
					((IAsam3dLink) link).getMCDLogicalLink();
				}
				catch (MCDException e)
				{
					// MCD errors are translated to this program's exceptions for the link before
					// they leave the method.
					throw Asam3dSupport.translate(link, e);
				}
			}
		}
		else if (wait)
		{
			try
			{
				start.executeSync(attributes);
			}
			catch (DisabledTargetException e)
			{
				// A disabled start service is reported as a communication failure, with the
				// original exception kept as cause.
				throw new CommunicationException(e.getMessage(), e);
			}
		}
		else
		{
			// Fire and forget: the result is ignored and failures are only logged at debug level,
			// so the caller never learns of them.
			start.executeAsync(attributes, new Asam3dExecuteAsyncListener()
			{
				public void notifyResult(ObserverAttributes a, MCDResult result)
				{
				}

				public void notifyException(ObserverAttributes a, Exception exception)
				{
					LOGGER.debug("starting the communication failed", exception);
				}
			});
		}
	}
}
