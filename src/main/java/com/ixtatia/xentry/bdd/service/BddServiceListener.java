package com.ixtatia.xentry.bdd.service;

/**
 * Told when the state of a BDD request (for the initial, current or prediagnosis short test) changed.
 */
public interface BddServiceListener
{
	/**
	 * Called with the type whose request state changed and its new status.
	 */
	void stateChanged(BddService.BddDataType type, BddStatusHolder status, BddService.ErrorDetail errorDetail);
}
