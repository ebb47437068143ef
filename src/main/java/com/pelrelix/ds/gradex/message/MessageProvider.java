package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.net.URL;

/**
 * A session service that supplies messages (texts) to model objects.
 */
public interface MessageProvider
{
	/**
	 * Selects the message provider of a session by this interface class.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(MessageProvider.class);

	/** The message that the key (a text id or token string) names. */
	MessageModel createMessageModel(String key);

	/** The URL of the message that the key names, or null. */
	URL lookupMessageUrl(String key);
}
