package com.pelrelix.ds.gradex.dtctips;

/**
 * Told when the tips documents of a short test result have been looked up.
 */
public interface TipsTopicDocumentServiceListener
{
	/**
	 * success tells whether the lookup for the short test result worked.
	 */
	void notifyShorttestProcessed(boolean success);
}
