package com.pelrelix.ds.gradex.simulation;

import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.device.NegativeResponse;
import com.pelrelix.ds.gradex.device.RequestMessage;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * An authored simulated request (or one made at run time to be matched against them). Its enabled
 * children of the response types are the responses it gives; the first one answers.
 */
public abstract class SimulationRequestSupport extends ContainerAtom implements SimulationRequest, RequestMatch
{
	/** The attributes of the run-time request. */
	protected InteractorAttributes interactorAttributes;

	private boolean adjustableResponse;
	private boolean halt;

	/** Whether the tester may change the response before it is given. */
	public boolean getAdjustableResponse()
	{
		return adjustableResponse;
	}

	public void setAdjustableResponse(boolean adjustableResponse)
	{
		this.adjustableResponse = adjustableResponse;
	}

	/** Whether the simulation stops at this request. */
	public boolean getHalt()
	{
		return halt;
	}

	public void setHalt(boolean halt)
	{
		this.halt = halt;
	}

	protected Nucleus createNucleus()
	{
		return new SimulationRequestSupportNucleus();
	}

	/** Makes the request one for the requester (the model object asking). */
	public void setRequester(Object requester, ObserverAttributes attributes)
	{
		// Only the attributes are kept; the requester object itself is not stored.
		interactorAttributes = attributes;
	}

	/** Whether request parameters are still to be given; none by default. */
	public boolean hasUndefinedRequestParameters()
	{
		return false;
	}

	/** Prepares the request before it is matched. */
	public void initialiseRequest()
	{
	}

	/** Gives the request the parameters of the run-time request. */
	public void setRequestParameters(DynamicPropertyField[] propertyFields)
	{
	}

	/** Whether the request is of the same kind as this one (the same target and type). */
	public abstract boolean equalsRequestType(RequestMessage request);

	/** The classes of the responses the request can give. */
	public abstract Class[] getResponseTypes();

	/** The response while the device is busy; null for none. */
	public abstract NegativeResponse getBusyResponse();

	/** The first enabled child that is a response of one of the response types, or null. */
	public SimulationResponse getResponse(SimulationRequest request)
	{
		// Children are tried in content order and the types in array order for each child. The
		// first child of any listed type wins, whatever the order of the types.
		for (Object child : getEnabledContents())
		{
			for (Class<?> type : getResponseTypes())
			{
				if (type.isInstance(child) && child instanceof SimulationResponse && Base.isEnabled(child))
				{
					// a response not filled yet (no contents) fills itself from the request
					if (child instanceof SimulationInitialiser && !(child instanceof ContainerAtom && !((ContainerAtom) child).isEmpty()))
					{
						((SimulationInitialiser) child).initialise(request);
					}
					// The child itself is returned. A container response that already has contents
					// is not refilled for a later, different request.
					return (SimulationResponse) child;
				}
			}
		}
		// No enabled child of a response type means the request gives no answer.
		return null;
	}

	/** The authored request below the container matching the request, or null. */
	public static SimulationRequestSupport findMatching(ContainerAtom container, SimulationRequestSupport request)
	{
		for (SimulationRequestSupport authored : container.getEnabledContents(SimulationRequestSupport.class))
		{
			// The request itself is skipped, so a run-time request placed in the container cannot
			// match itself. The first match in content order wins.
			if (authored != request && authored.matchesRequest(request))
			{
				return authored;
			}
		}
		return null;
	}
}
