package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.DelegatingSwingPresenter;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterNotFoundException;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.beans.PropertyChangeListener;
import java.util.Collection;

public abstract class DelegatingSwingPresenterSupport implements DelegatingSwingPresenter {

	/**
	 * Created lazily by getDelegateSwingPresenter; every forwarding method below throws if called
	 * before that.
	 */
	private SwingPresenter delegate;
	private PresenterModel model;

	public void abort(AbortException abort) {
		delegate.abort(abort);
	}

	public PresenterModel getModel() {
		return this.model;
	}
	public SwingPresentation getPresentation() {
		return delegate.getPresentation();
	}
	
	public void notifyResult(Object result) {
		delegate.notifyResult(result);
	}

	/**
	 * Subclasses must provide an implementation of this method which returns a
	 * SwingPresenter that will be instructed to present the passed in
	 * PresenterContext. The returned SwingPresenter will also be returned
	 * whenever getDelegateSwingPresenter is called.
	 * 
	 * @param presenterContext
	 *            context with which the returned SwingPresenter should be
	 *            presented.
	 * @param model
	 *            model of the SwingPresenter to create.
	 * @return presenter that was created.
	 * @throws PresenterNotFoundException
	 *             if the creation of the SwingPresenter fails.
	 */
	protected abstract SwingPresenter createDelegate(PresenterContext presenterContext, PresenterModel model) throws PresenterNotFoundException;

	
	public void present(PresenterContext presenterContext, PresenterListener listener) {
		delegate.present(presenterContext, listener);
		
	}

	public void presenterException(ExceptionEvent exceptionEvent) {
		delegate.presenterException(exceptionEvent);
		
	}

	public void stepback(PresenterModel previousPresenterModel) {
		delegate.stepback(previousPresenterModel);		
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		delegate.addPropertyChangeListener(listener);
	}


	public void removePropertyChangeListener(PropertyChangeListener listener) {
		delegate.removePropertyChangeListener(listener);
	}

	/**
	 * The model must be set here before the delegate is created, since createDelegate receives
	 * getModel().
	 */
	public void setObject(Object object) {
		model = (PresenterModel) object;
	}

	public Collection getActions() {
		return delegate.getActions();
	}

	public void dispose() {
		delegate.dispose();
	}

	/**
	 * The first call fixes the delegate; later calls ignore their context and return the same
	 * instance.
	 */
	public SwingPresenter getDelegateSwingPresenter(PresenterContext presenterContext) throws PresenterNotFoundException {
		if (delegate == null) {
			delegate = createDelegate(presenterContext, getModel());
		}
		return delegate;
	}

	public boolean requiresInput() {
		return delegate.requiresInput();
	}

	public boolean isContainerPresenter() {
		return delegate.isContainerPresenter();
	}

}
