package com.pelrelix.ds.gradex.interactor;

/**
 * What an observation is made for: the tactic context, the device context of the requesting model
 * object and the request parameters to send with it.
 */
public interface ObserverAttributes extends InteractorAttributes {

	/** The request parameters (an Object[] or a Map of parameter names to values); null for none. */
	Object getRequestParameters();

	/**
	 * Takes the same forms that getRequestParameters returns: an Object[], a Map, or null for
	 * none.
	 */
	void setRequestParameters(Object requestParameters);
}
