package com.beltefen.indiaes.common.util.acqueue;

import com.beltefen.indiaes.iframe.auth.AuthenticatedCall;

import java.util.LinkedList;

/**
 * The queue of background (daemon) calls waiting for authentication: first in, first out.
 */
public class AuthCallDeamonQueue implements AuthCallQueue {

	/**
	 * Every access goes through this object's monitor.
	 */
	private final LinkedList<AuthenticatedCall> calls = new LinkedList<>();

	@Override
	public synchronized void put(final AuthenticatedCall call) {
		calls.addLast(call);
	}

	@Override
	public synchronized AuthenticatedCall remove() {
		// Returns null on an empty queue rather than throwing.
		return calls.isEmpty() ? null : calls.removeFirst();
	}

	@Override
	public synchronized void clear() {
		calls.clear();
	}

	@Override
	public synchronized boolean isEmpty() {
		return calls.isEmpty();
	}

	@Override
	public synchronized boolean contains(AuthenticatedCall call) {
		// by reference, like AuthCallUserQueue
		for (AuthenticatedCall c : calls) {
			if (c == call) {
				return true;
			}
		}
		return false;
	}
}
