package com.pelrelix.ds.gradex.presentation.controls;

import java.util.EventListener;

/**
 * The PresenterControlListener is to be implemented by classes that are
 * interested is listening to events delivered to control properties.
 */
public interface PresenterControlListener extends EventListener {
	/**
	 * Invoked when the user selects the OK control. It is commonly
	 * used by extending classes to store the control settings.
	 */
	void okAction(PresenterControlEvent e);

	/**
	 * Invoked when the user selects the Cancel control. It is commonly
	 * used by extending classes to discard the control settings.
	 */
	void notOkAction(PresenterControlEvent e);
}
