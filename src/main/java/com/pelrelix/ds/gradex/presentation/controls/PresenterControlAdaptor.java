package com.pelrelix.ds.gradex.presentation.controls;

/**
 * An adaptor with empty implementations of PresenterControlListener.
 */
public class PresenterControlAdaptor implements PresenterControlListener {
	/**
	 * Invoked when the user selects the OK control. It is commonly
	 * used by extending classes to store the control settings.
	 */
	public void okAction(PresenterControlEvent e) {
	}

	/**
	 * Invoked when the user selects the Cancel control. It is commonly
	 * used by extending classes to discard the control settings.
	 */
	public void notOkAction(PresenterControlEvent e) {
	}
}
