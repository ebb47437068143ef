package com.beltefen.indiaes.service.interfaces.asc;

import com.beltefen.indiaes.service.interfaces.XentryService;

/**
 * The frame service that starts the automatic (headless) short test and follows it: its progress
 * (ECUs read of all ECUs) and its end.
 */
public interface AutomaticShorttestController extends XentryService
{
	/**
	 * Counts of ECUs read out of all ECUs. For example, 3 and 12 mean a quarter is done.
	 */
	void setShortTestProgress(int done, int total);

	void notifyShortTestFinished();
}
