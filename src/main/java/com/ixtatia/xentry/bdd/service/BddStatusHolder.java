package com.ixtatia.xentry.bdd.service;

/**
 * The state of a request to the BDD service (the online analysis of a short test result): processing,
 * error, not available, or available with or without proposals (BDD results or instructions).
 */
public interface BddStatusHolder
{
	boolean isProcessing();

	boolean isError();

	boolean isNotAvailable();

	boolean isBddAvailable();

	/**
	 * BddStatusPanel shows this state as well as isBddAvailable.
	 */
	boolean isBddAvailableWithoutProposals();

	boolean isInstructionsAvailable();

	boolean isInstructionsAvailableWithoutProposals();
}
