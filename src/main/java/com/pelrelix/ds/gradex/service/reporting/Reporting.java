package com.pelrelix.ds.gradex.service.reporting;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.awt.Component;

/**
 * A session service that tells the user things: the status line, errors and messages.
 */
public interface Reporting
{
	/**
	 * The selector a session is asked with to find its reporting service.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(Reporting.class);

	/** The kind of a message. */
	enum MessageType
	{
		INFORMATION, WARNING, ERROR
	}

	/**
	 * Without a session service, ReportingUtilities logs the status at info level instead.
	 */
	void reportStatus(String status);

	void showError(String title, String message);

	/**
	 * Titled error built from the throwable rather than from a message text.
	 */
	void showError(String title, Throwable e);

	void showMessage(String title, String message, MessageType messageType);

	/** The component popups are shown over. */
	Component getPopupParent();
}
