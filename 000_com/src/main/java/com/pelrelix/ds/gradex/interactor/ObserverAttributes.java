package com.pelrelix.ds.gradex.interactor;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * What an observation is made for: the tactic context, the device context of the requesting model
 * object and the request parameters to send with it.
 */
public interface ObserverAttributes extends InteractorAttributes {

	TacticContext getTacticContext();

	DeviceContext getDeviceContext();

	/** The request parameters (an Object[] or a Map of parameter names to values); null for none. */
	Object getRequestParameters();

	void setRequestParameters(Object requestParameters);
}
