package com.pelrelix.ds.gradex.exception;

import java.awt.Component;

/**
 * Content could not be shown because the presentation runs headless.
 */
public class PresenterHeadlessException extends RuntimeException {
	/**
	 * Unchecked, unlike ApplicationException, so it passes through methods that do not declare it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is lost on serialization.
	 */
	private final transient Component content;

	public PresenterHeadlessException(Component content, String message, Throwable cause) {
		super(message, cause);
		this.content = content;
	}

	public Component getContent() {
		return content;
	}
}
