package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;

/**
 * A Presenter which can create a delegate SwingPresenter for the model. These are
 * to be used when there is an exact match in class hierarchy but an inexact one
 * in the ModelDataType.
 */
public interface DelegatingSwingPresenter extends SwingPresenter {
	
	/**
	 * Get a SwingPresenter which can be used as a delegate.
	 * @param context The PresenterContext from the SwingPrenter.
	 * @return SwingPresenter The presenter used as the delegate.
	 * @throws PresenterNotFoundException 
	 */
	SwingPresenter getDelegateSwingPresenter(PresenterContext context) 
		throws PresenterNotFoundException;
	
}
