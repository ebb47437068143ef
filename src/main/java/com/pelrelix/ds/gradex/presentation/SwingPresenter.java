package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.atom.customizer.ActionSource;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

/**
 * Presenter for a Swing presentation.
 * <p>
 * Contains general methods needed for a Swing presentation.
 *
 */
public interface SwingPresenter extends Presenter, ActionSource {

	/**
	 * Initialize the presenter - set the context and start listening for 
	 * results.
	 * @param presenterContext The context of the presenter.
	 * @param presenterListener The listener for the presenter.
	 */
	void present(PresenterContext presenterContext, PresenterListener presenterListener);

	/**
	 * An asynchronous notification of abort of a tactic session.
	 * Must interrupt any asynchronous processing and revert the presenter
	 * to the state prior to the launch of the abortable tactic.
	 * @param abortException The reason for the abort
	 */
	void abort(AbortException abortException);
	
	/**
	 * Undo the last presetation of data. The previous modelData will be passed
	 * in, which can be used to restore state.
	 * @param previousModelData The table containing the data the defined  
	 * contents before the stepback.
	 */
	void stepback(PresenterModel previousModelData);

	/**
	 * User messages can be fired upwards and relayed down the presenter tree
	 * using this notifyResult mechanism. A cast to the expected message type
	 * must be done on the server. 
	 * @param result The object containing the result of a tactic, as defined
	 * in atom tactic factories.   
	 */
	void notifyResult(Object result);

	/**
	 * A notification that an exception event occurred whilst presenting an
	 * object. Allows presenters to cleanup customizations. 
	 * @param exceptionEvent The exception event that occured.
	 */
	void presenterException(ExceptionEvent exceptionEvent);
	
	/**
	 * Get a reference to the SwingPresentation that this presenter is a part
	 */
	SwingPresentation getPresentation();

	
	/**
	 * Tactics that get an object from the delivery to use as input will abort 
	 * if this method returns true. The user can then pick an input.
	 */
	boolean requiresInput();

	
	/**
	 * Whether this presenter is a container presenter.
	 */
	boolean isContainerPresenter();
}
