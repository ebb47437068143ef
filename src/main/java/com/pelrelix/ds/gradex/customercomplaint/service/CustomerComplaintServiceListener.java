package com.pelrelix.ds.gradex.customercomplaint.service;

/**
 * Hears the availability state of the customer complaint service change (bit 1: complaints loaded,
 * bit 2: loading).
 */
public interface CustomerComplaintServiceListener {

	/**
	 * newState holds the bits: 1 for complaints loaded, 2 for loading; 3 means both.
	 */
	void serviceStateChanged(int newState);
}
