/*
 * Base for presentations that finds the SwingPresenter for a model and keeps a simple key/value
 * store. getPresenterFor tries, in order, the model itself, a customizer from the session, and,
 * for selector models, a service from the session. It throws PresenterNotFoundException when none
 * of these gives a presenter. A delegating presenter is replaced by the delegate it picks for this
 * context.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.DelegatingSwingPresenter;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterNotFoundException;
import com.pelrelix.ds.gradex.presentation.ServiceSelectorPresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;

import java.util.HashMap;
import java.util.Map;

public abstract class PresentationSupport implements Presentation, PresenterContext {

	protected SwingPresenter getPresenterFor(PresenterModel presenterModel) throws PresenterNotFoundException {
		SwingPresenter presenter = null;

		if (presenterModel instanceof SwingPresenter) {
			presenter = (SwingPresenter) presenterModel;
		}
		if (presenter == null) {
			// Is there a presenter provided in the session though a customizer
			presenter = (SwingPresenter) getSession().createCustomizer(presenterModel, SwingPresenter.class);
		}
		// Only reached when neither the model nor a customizer gave a presenter. A service found
		// here receives the model through setObject, and a null service result falls through to
		// the exception.
		if (presenter == null && presenterModel instanceof ServiceSelectorPresenterModel) {
			ServiceSelectorPresenterModel serviceSelecorPresenterModel = (ServiceSelectorPresenterModel) presenterModel;
			presenter = (SwingPresenter) getSession().getService(serviceSelecorPresenterModel.getServiceSelector());
			if( presenter != null ) {
				presenter.setObject(presenterModel);
			}
		}

		if (presenter == null) {
			// Last line of defense
			throw new PresenterNotFoundException(presenterModel);
		}


		if (presenter instanceof DelegatingSwingPresenter) {
			presenter = ((DelegatingSwingPresenter) presenter).getDelegateSwingPresenter(this);
		}
		return presenter;
	}


	/**
	 * Raw HashMap, so null keys and values are accepted; getValue returns null both for a missing
	 * key and for a stored null.
	 */
	private final Map values = new HashMap();

	public Object getValue(Object key) {
		return values.get(key);
	}

	public void setValue(Object key, Object value) {
		values.put(key, value);
	};
}
