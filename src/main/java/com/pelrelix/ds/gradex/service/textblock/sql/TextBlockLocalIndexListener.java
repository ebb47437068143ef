package com.pelrelix.ds.gradex.service.textblock.sql;

import java.io.IOException;
import java.util.Locale;

/**
 * Interface for TextBlockEvents
 */
public interface TextBlockLocalIndexListener
{
	/**
	 * Notification about indexing started
	 * @param locale Locale of index whose indexing is started.
	 */
	void notifyIndexingStarted(Locale locale);

	/**
	 * Method is executed when an index of a locale is built
	 * @param locale of the index That was built
	 */
	void notifyIndexingDone(Locale locale);

	/**
	 * Called when indexing of a locale fails with an I/O error, in place of a normal completion
	 * notification.
	 */
	void notifyIndexingException(Locale locale, IOException exception);

}
