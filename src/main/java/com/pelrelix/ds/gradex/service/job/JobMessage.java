package com.pelrelix.ds.gradex.service.job;

import java.awt.Image;

/**
 * One message of a job, with the icon of its kind.
 */
public class JobMessage {
	private final String message;
	private final transient Image icon;

	public JobMessage(String message, Image icon) {
		this.message = message;
		this.icon = icon;
	}

	public String getMessage() {
		return message;
	}

	public Image getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		// Only the text is returned, so the icon is lost wherever the message is shown as a
		// string.
		return message;
	}
}
