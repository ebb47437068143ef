package com.pelrelix.ds.gradex.interactor;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * Observer attributes holding their values.
 */
public class DefaultObserverAttributes implements ObserverAttributes {

	private final TacticContext tacticContext;
	private final DeviceContext deviceContext;
	/**
	 * The only mutable field; tactic and device context are fixed for the object's life.
	 */
	private Object requestParameters;

	/** For the requesting model object, whose device context the tactic context gives. */
	public DefaultObserverAttributes(TacticContext tacticContext, GrAtom requester) {
		this(tacticContext, requester, null);
	}

	public DefaultObserverAttributes(TacticContext tacticContext, GrAtom requester, Object requestParameters) {
		// The device context is looked up once, here; the attributes keep it from then on.
		this(tacticContext, tacticContext.getDeviceContext(requester), requestParameters);
	}

	public DefaultObserverAttributes(TacticContext tacticContext, DeviceContext deviceContext, Object requestParameters) {
		this.tacticContext = tacticContext;
		this.deviceContext = deviceContext;
		this.requestParameters = requestParameters;
	}

	/** A copy of the given attributes. */
	public DefaultObserverAttributes(ObserverAttributes attributes) {
		// A shallow copy: the request parameters object is shared, but setRequestParameters on the
		// copy leaves the original alone.
		this(attributes.getTacticContext(), attributes.getDeviceContext(), attributes.getRequestParameters());
	}

	public TacticContext getTacticContext() {
		return tacticContext;
	}

	public DeviceContext getDeviceContext() {
		return deviceContext;
	}

	public Object getRequestParameters() {
		return requestParameters;
	}

	public void setRequestParameters(Object requestParameters) {
		this.requestParameters = requestParameters;
	}
}
