package com.pelrelix.ds.gradex.service;

/**
 * Picks a session service: the session answers the first registered service that the selector accepts.
 */
public interface ServiceSelector
{
	/** The type a service must have to be chosen. */
	Class<?> getServiceClass();

	/**
	 * True when this service is the one to pick.
	 */
	boolean accepts(Object service);
}
