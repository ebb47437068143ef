package com.pelrelix.ds.gradex.simulation;

/**
 * An authored simulated request that decides whether it answers a request made.
 */
public interface RequestMatch
{
	/**
	 * The argument is the request made. findMatching never passes a request to itself.
	 */
	boolean matchesRequest(RequestMatch request);
}
