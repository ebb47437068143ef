package com.beltefen.indiaes.common.util.acqueue;

import com.beltefen.indiaes.iframe.auth.AuthenticatedCall;

/**
 * Queue to manage unauthenticated calls.
 * 
 * 
 */
public interface AuthCallQueue {
	/**
	 * Puts a new element into queue.
	 * 
	 * @param call
	 *            A unauthenticated call, which has failed due to authentication
	 *            problems.
	 */
	public void put(AuthenticatedCall call);

	/**
	 * Retrieves an element from queue.
	 * 
	 * @return A unauthenticated call from the queue
	 */
	public AuthenticatedCall remove();

	/**
	 * Removes all elements from queue.
	 */
	public void clear();

	/**
	 * Tells whether a queue contains elements or not.
	 * 
	 * @return <b>true</b> Queue is empty <br>
	 *         <b>false</b> Queue is filled with elements
	 */
	public boolean isEmpty();

	/**
	 * Tells whether the given object is registered within the queue or not.
	 * 
	 * @param o
	 *            Element to be checked
	 * @return <b>true</b> object is registered <br>
	 *         <b>false</b> object has not been registered so far.
	 */
	public boolean contains(AuthenticatedCall o);
}
