package com.pelrelix.ds.gradex.core.simulation;

import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.simulation.SimulationRequest;

/**
 * A variant-coding request to a simulated ECU: read or write a domain, or its fragments.
 */
public interface VarCodingSimulationRequest extends SimulationRequest
{
	/**
	 * DOMAIN_* types act on a whole domain and FRAGMENTS_* types on its fragments; READ or WRITE
	 * gives the direction.
	 */
	enum Type
	{
		DOMAIN_READ, DOMAIN_WRITE, FRAGMENTS_READ, FRAGMENTS_WRITE
	}

	void setRequester(Object requester, ObserverAttributes attributes);

	void setVCType(Type type);

	void setIdentifier(String identifier);

	void setPdu(Object pdu);

	void setRequestParameters(DynamicPropertyField[] propertyFields);
}
