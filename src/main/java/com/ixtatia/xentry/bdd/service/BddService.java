package com.ixtatia.xentry.bdd.service;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * The session service that sends the results of the short tests to the BDD (online analysis) and
 * keeps its answers: BDD proposals and instructions, per kind of short test.
 */
public interface BddService
{
	/**
	 * Selector under which the session registers and looks up this service.
	 */
	ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(BddService.class);

	/** The short test a request is about. */
	enum BddDataType
	{
		ENTRY, CURRENT, PREDIAGNOSIS
	}

	/** Why a request failed. */
	enum ErrorDetail
	{
		TIMEOUT_ERR, COMMUNICATION_ERR, PARSING_ERR, CONFIGURATION_ERR
	}

	void addListener(BddServiceListener listener);

	void removeListener(BddServiceListener listener);

	/** Tells the listeners the current states again. */
	void notifyListeners();

	/**
	 * Tells the listeners the current state of one short test type only.
	 */
	void notifyListeners(BddDataType type);

	/** Sends the result of the short test run with the number. */
	void sendRequest(int shortTestRun);

	void reSendRequest(int shortTestRun, boolean entry, BddDataType type);

	boolean isCommunicationError(BddDataType type);

	int getShorttestSeqNum(BddDataType type);

	int getBddRequestSeqNum(BddDataType type);

	String formatSequenceString(int shorttestSeqNum, int bddRequestSeqNum);

	BddResult getResult(BddDataType type);

	InstructionResult getInstructionResult(BddDataType type);
}
