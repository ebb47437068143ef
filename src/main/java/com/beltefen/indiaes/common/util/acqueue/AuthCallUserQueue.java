package com.beltefen.indiaes.common.util.acqueue;

import com.beltefen.indiaes.iframe.auth.AuthenticatedCall;

/**
 * Queue of capacity one: a put replaces any element held, so at most the last stored call is kept
 * and handed out.
 */
public class AuthCallUserQueue implements AuthCallQueue {

	private AuthenticatedCall call = null;

	/**
	 * Registers new http call queue element .
	 * 
	 * @param newCall
	 *            New element
	 */
	@Override
	public void put(final AuthenticatedCall newCall) {
		call = newCall;
	}

	/**
	 * Retrieves and removes call queue element.
	 * @return <b>Request contained in queue object</b> if queue is not empty <br>
	 * 		   <b>null</b> if queue is empty
	 */
	@Override
	public AuthenticatedCall remove() {
		// Read-then-clear is not synchronized; concurrent callers may both receive the same call.
		AuthenticatedCall oldCall = call;
		call = null;
		return oldCall;
	}

	/**
	 * Removes contained element.
	 */
	@Override
	public void clear() {
		call = null;
	}
	
	/**
	 * Tells whether a queue contains the element.
	 * @return <b>true</b> queue is empty <br>
	 * <b>false</b> queue is not empty
	 */
	@Override
	public boolean isEmpty() {
		if(call == null) {
			return true;
		}
		return false;
	}

	/**
	 * Tells whether the element is registered at internal queue.
	 * @param aCall Registered element
	 * @return <b>true</b> request is registered <br>
	 * <b>false</b> request is not registered
	 */
	@Override
	public boolean contains(AuthenticatedCall aCall) {
		// Compares by reference, not equals(); an equal but distinct call object is reported as
		// not contained.
		if(call == aCall) {
			return true;
		}
		return false;
	}

}
