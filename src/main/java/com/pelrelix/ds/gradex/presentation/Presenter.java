package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.base.Customizer2;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.util.Disposable;

/**
 * Delivers one PresenterModel within a Presentation.
 */
public interface Presenter extends Customizer2, Disposable {

	/**
	 * The model this presenter delivers within the presentation returned by getPresentation.
	 */
	PresenterModel getModel();

	Presentation getPresentation();

	void abort(AbortException abortException);

	boolean requiresInput();

	boolean isContainerPresenter();
}
