package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.ErrorLogMessage;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortToHereException;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.SequencePresenter;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlAdaptor;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Action;

/**
 * PresenterSupport provides basic support functionality for classes delivering Presentations.
 * 
 */
public abstract class PresenterSupport implements SwingPresenter, Disposable {

	/** The context within which the delivery is taking place. */
	protected PresenterContext context;

	/** The model to be delivered. */
	protected PresenterModel model;

	/** The listener to notify of the termination of this delivery. */
	protected PresenterListener listener;

	/** The content which has been added to the Presentation. */
	protected Component content;
	
	/** Has this presenter been disposed? If this is true do nothing in addContent. */
	protected boolean disposed;
	
	private static ApplicationLogger logger = null;

	// For testing only. Enable this by setting the property "traceLogDuplicate
	// true".
	// Trace of the first notification of the listener.
	protected static final boolean TRACE_LISTENER_FIRST_NOTIFICATION = PropertyManager
			.getBooleanProperty("traceLogDuplicate", false);
	protected Exception listenerFirstNotified;

	/**
	 * Default Constructor. Performs no initialization.
	 */
	public PresenterSupport() {
		super();
	}

	/**
	 * Add a content component to the Presentation. This changes the visual state of the Presentation. To restrict the number of SwingPresenters simultaneously active, tracking methods in the Presentation can be called
	 * before or after this method.
	 * 
	 * @param content
	 *            the content to add.
	 */
	protected void addContent(Component content) {
		// After dispose, content is never attached, so a presenter that finishes late cannot put a
		// component into the presentation.
		if (disposed) {
			// Do nothing. This Presenter has already been disposed.
		} else {
			this.content = content;
			context.getPresentation().addContent(this, content);
		}
	}

	/**
	 * Remove a content component from the Presentation. This changes the visual state of the Presentation. To restrict the number of SwingPresenters simultaneously active, tracking methods in the Presentation can be called
	 * before or after this method.
	 */
	protected void removeContent() {
		if (content != null) {
			// getPresentation returns null if the context throws, so a content removal with a
			// broken context fails here with a NullPointerException.
			getPresentation().removeContent(content);
			this.content = null;
		}
	}

	/**
	 * Abort the delivery. Overrides SwingPresenter.abort().
	 * 
	 * @param abort
	 */
	public void abort(AbortException abort) {
		finishAbort(abort);
	}

	/**
	 * This is for abort actions defined specifically in the SwingPresenter.
	 * 
	 * @param abort
	 * @param childPresentations
	 */
	protected void abort(AbortException abort, SwingPresentation... childPresentations) {
		// The aborter handles the child presentations first and later calls back into finishAbort
		// for this presenter.
		new PresentationsAborter(this, abort, childPresentations).abort();
	}

	/**
	 * This is the callback to this SwingPresenter for second stage of the abort.
	 * 
	 * @param abort
	 */
	void finishAbort(AbortException abort) {
		// A missing abort or abort source falls back to this presenter as the event source, so the
		// ExceptionEvent always has a source.
		Object sourceObject = null;
		if (abort != null) {
			sourceObject = abort.getSource();
		}
		if (sourceObject == null) {
			sourceObject = this;
		}
		presenterException(sourceObject, abort);
	}

	/**
	 * Stepback the delivery to the indicated presenter.
	 * 
	 * @param stepbackTo
	 *            the new presenterModel to be delivered.
	 */
	public void stepback(PresenterModel stepbackTo) {
		presenterException(new StepbackException(stepbackTo));
	}

	/**
	 * Mark this presenter as disposed and release the model.
	 */
	public void dispose() {
		// Only blocks later addContent calls and drops the model; the listener and content are
		// left as they are.
		disposed = true;
		model = null;
	}

	/**
	 * Initialize.
	 * 
	 * @param context
	 *            the context within which the Presentation is taking place.
	 * @param listener
	 *            the listener of the Presentation.
	 */
	public void present(PresenterContext context, PresenterListener listener) {
		this.context = context;

		// Guard the listener with synchronization.
		synchronized (this) {
			// Written under the lock so that the read-and-clear in the notify paths sees it
			// consistently.
			this.listener = listener;
		}
		// A null listener is only logged with the model URL, if there is one; presentation still
		// goes ahead, and any later notification will be logged as a duplicate.
		if (listener == null) {
			Exception t = new Exception("Presenter listener is null");
			getLogger().warn("GRADEX.SWGDLYBASE.0081",
					new ErrorLogMessage(t.toString(), "DATA", model instanceof HasUrl ? ((HasUrl) model).getUrl() : null, getSession()), t);
		}
		try {
			// An ApplicationException from the subclass becomes a presenter exception and reaches
			// the listener. Runtime exceptions propagate to the caller.
			present();
		} catch (ApplicationException ae) {
			presenterException(ae);
		}
	}

	/**
	 * Present the User Interface. An ApplicationException thrown here is passed on to presenterException.
	 * 
	 * @throws ApplicationException
	 */
	abstract protected void present() throws ApplicationException;

	/**
	 * Update the User Interface. Default function does nothing, but may be overridden.
	 */
	public void update() {
	}

	/**
	 * Simple means of adding a listener to an OK operation.
	 * 
	 */
	public class SimpleOkListener extends PresenterControlAdaptor {
		private final PresenterSupport presenter;

		public SimpleOkListener() {
			this(PresenterSupport.this);
		}

		/** For a listener made by another presenter: OK ends the given presenter. */
		public SimpleOkListener(PresenterSupport presenter) {
			this.presenter = presenter;
		}

		public void okAction(PresenterControlEvent event) {
			presenter.notifyResult(null);
		}
	}

	/**
	 * Get the model associated with this SwingPresenter.
	 * 
	 * @return
	 */
	public PresenterModel getModel() {
		return model;
	}

	/**
	 * Get the context package for this presenter.
	 */
	public PresenterContext getContext() {
		return context;
	}

	/**
	 * Get the Presentation within this presenter.
	 */
	public SwingPresentation getPresentation() {
		// Any RuntimeException from the context, including a null context, yields null instead of
		// propagating, so callers must allow for null.
		try {
			return context.getPresentation();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Access to the acting session
	 * 
	 * @return session instance
	 */
	public Session getSession() {
		try {
			return getContext().getSession();
		} catch (Exception e) {
			getLogger().error("GRADEX.SWGDLYBASE.0082",
					new ErrorLogMessage("Error while getting session from context: ", model instanceof HasUrl ? ((HasUrl) model).getUrl() : null, null), e);
			// If there is a problem getting the session from the context then there is nothing much we can do about it.
			return null;
		}
	}

	/**
	 * Access to a session scoped service.
	 * 
	 * @param ss
	 * @return The session scoped service accessed via the context {@link Session}, with a given {@link ServiceSelector}.
	 */
	protected Object getService(ServiceSelector ss) {
		// Throws NullPointerException when getSession fails and returns null.
		return getSession().getService(ss);
	}

	/**
	 * Returns the child of this Presenter within the acting Presentation.
	 * 
	 * @return the SwingPresenter which is the child of this one within the acting Presentation. May be null.
	 */
	public SwingPresenter getChildPresenter() {
		return getPresentation().getChildPresenter(this);
	}

	/**
	 * Returns the parent of this Presenter within the acting Presentation.
	 * 
	 * @return the SwingPresenter which is the parent of this one within the acting Presentation. May be null.
	 */
	public SwingPresenter getParentPresenter() {
		return getPresentation().getParentPresenter(this);
	}

	// ---------------------------------------------------------------------
	// Get actions if included in a SequencePresenter.
	// ---------------------------------------------------------------------
	/**
	 * If nested within a SequencePresenter, let it add its sequence actions to the pane.
	 * 
	 * @param tacticResults
	 *            the results of the sequence flow
	 */
	protected void addSequenceActions(BrowserPresenterControlPane pane, TacticResult[] tacticResults) {
		SwingPresenter parent = getParentPresenter();
		if (parent instanceof SequencePresenter) {
			((SequencePresenter) parent).addSequenceActions(pane, tacticResults, this);
		}
	}

	/**
	 * Sets the one and only model to be processed.
	 * 
	 * @param object
	 */
	public void setObject(Object object) {
		// The cast throws ClassCastException for anything that is not a PresenterModel; null is
		// accepted.
		this.model = (PresenterModel) object;
	}

	// The following methods are for implementing PropertyChangeSupport
	private PropertyChangeSupport propertySupport = null;

	/**
	 * Add a PropertyChangeListener for all properties.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be added.
	 * 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertySupport == null) {
			propertySupport = new PropertyChangeSupport(this);
		}
		propertySupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a PropertyChangeListener for all properties.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be removed.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertySupport != null) {
			propertySupport.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Add a PropertyChangeListener for a specific property.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @param listener
	 *            The PropertyChangeListener to be added.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (propertySupport == null) {
			propertySupport = new PropertyChangeSupport(this);
		}
		propertySupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove a PropertyChangeListener for a specific property.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @param listener
	 *            The PropertyChangeListener to be removed.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (propertySupport != null) {
			propertySupport.removePropertyChangeListener(propertyName, listener);
		}
	}

	/**
	 * Report a bound property update to any registered listeners. No event is fired if old and new are equal and non-null.
	 * 
	 * @param propertyName
	 *            The programmatic name of the property that was changed.
	 * @param oldValue
	 *            The old value of the property.
	 * @param newValue
	 *            The new value of the property.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (propertySupport != null) {
			propertySupport.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	/**
	 * Get the component presented.
	 * 
	 * @return the component presented.
	 */
	public Component getContent() {
		return content;
	}

	/**
	 * Hands the result to the listener at most once: the listener is taken and cleared under the
	 * lock, so a second call finds null and only logs a duplicate. Must be called on the work
	 * thread.
	 */
	private void notifyEventResult(final PresenterResultEvent result) {

		WorkUtilities.checkWorkThread();

		PresenterListener finalListener;
		// Swapping the listener for null under the same lock as present() guarantees that only one
		// of any racing notifications wins.
		synchronized (this) {
			finalListener = listener;
			listener = null;
		}

		if (finalListener != null) {
			// Record the first time the listener is called. For testing only.
			setListenerFirstNotification();

			// A sticky tactic context keeps this presenter in the presentation after it succeeds;
			// otherwise it is removed along with its result before the listener hears of it.
			if (!getPresentation().getTacticContext().getSticky()) {
				getPresentation().removePresenter(this, result.getResult());
			}

			// Success notifications always go through runLater, so the listener runs after the
			// current work-thread task finishes, not nested inside it.
			deferCloseNotification(() -> {
				finalListener.notifyResult(result);
			}, true);

		} else {
			logDuplicate();
		}
	}

	/**
	 * Succeed with the provided result. The {@link PresenterResultEvent} is constructed so the presenter is passed on as the source. This method is just a proxy for {@link PresenterListener#notifyResult(PresenterResultEvent)} (
	 * {@link #notifyEventResult(PresenterResultEvent)}).
	 * 
	 * @param result
	 *            the result to provide upon notification
	 */
	public void notifyResult(Object result) {
		// An event passed in is forwarded unchanged and keeps its own source; any other value,
		// null included, is wrapped with this presenter as the source.
		if (result instanceof PresenterResultEvent) {
			notifyEventResult((PresenterResultEvent) result);
		} else {
			notifyEventResult(new PresenterResultEvent(this, result));
		}
	}

	/**
	 * Pass the exception on to the listener. An abort directed to this presenter itself is ignored.
	 * 
	 * @param event
	 *            The event carrying the exception causing the exit.
	 */
	public void presenterException(ExceptionEvent event) {

		WorkUtilities.checkWorkThread();
		// The listener is told only when the exception is not an AbortToHereException whose source
		// is this presenter; such an abort ends here without leaving this presenter.
		boolean actAsListener = true;

		// An abort to this SwingPresenter stops here.
		Exception e = event.getException();
		if (e instanceof AbortToHereException) {
			Object sourceObject = ((AbortToHereException) e).getSource();
			if (sourceObject == this) {
				actAsListener = false;
			}
		}

		if (actAsListener) {

			PresenterListener finalListener;
			synchronized (this) {
				finalListener = listener;
				listener = null;
			}

			if (finalListener != null) {
				// Record the first time the listener is called. For testing
				// only.
				setListenerFirstNotification();

				// Leave any stepbacks to the parent and siblings in the
				// Presentation stack. Otherwise flush the stack.
				if (!(e instanceof ControlFlowException)) {
					// A ControlFlowException such as a stepback keeps the stepback entries of
					// parents and siblings; any other exception flushes them up to and including
					// this model.
					getPresentation().removeStepbacksIncluding(getModel());
				}

				// Make sure that this presenter is removed from the stack
				getPresentation().removePresenter(this, null);

				deferCloseNotification(() -> {
					finalListener.presenterException(event);
				}, false);

			} else {

				// If we don't have a listener then we may be sticky so remove
				// ourselves from the presentation anyway
				if (getPresentation().getTacticContext().getSticky()) {
					// With no listener left but a sticky context, the presenter is still in the
					// presentation, so it removes itself and reports the abort as complete.
					getPresentation().removePresenter(this, null);

					// If we didn't have a listener and we've just removed
					// ourselves from the presentation and we were aborting from
					// somewhere else then signal that we've finished our abort
					if (e instanceof AbortException) {
						((AbortException) e).abortComplete();
					}

				} else {
					logDuplicate();

					// With no listener and no sticky context, an abort counts as complete only if
					// the presentation no longer holds a presenter for this model; otherwise it is
					// vetoed.
					if (e instanceof AbortException) {
						if (getPresentation().getPresenter(model) == null) {
							((AbortException) e).abortComplete();
						} else {
							((AbortException) e).abortVetoed();
						}
					}
				}
			}
		}
	}

	/**
	 * Fail with the given exception, this presenter being the source.
	 * 
	 * @param exception
	 *            The exception causing the exit.
	 */
	public void presenterException(Exception exception) {
		presenterException(new ExceptionEvent(this, exception));
	}

	/**
	 * Fail with the given exception.
	 * 
	 * @param sourceObject
	 *            The object initiating the exception.
	 * @param exception
	 *            The exception causing the exit.
	 */
	public void presenterException(Object sourceObject, Exception exception) {
		presenterException(new ExceptionEvent(sourceObject, exception));
	}

	// ---------------------------------------------------------------------
	// The following methods support the naive Presenter which assumes no
	// widgets and does not override.
	// ---------------------------------------------------------------------

	/**
	 * Get the List of Action instances which may be added to a menu or "button toolbar" for the acting Presenter. The default is an empty list.
	 * 
	 * @returns A Collection of Action instances
	 */
	public <T extends Action> Collection<T> getActions() {
		return Collections.emptyList();
	}

	// ---------------------------------------------------------------------
	// Local Utilities and overrides
	// ---------------------------------------------------------------------

	private static ApplicationLogger getLogger() {
		// Lazy and unsynchronized; a race can at worst fetch the logger twice.
		if (logger == null) {
			logger = ApplicationLogger.getLogger(PresenterSupport.class);
		}
		return logger;
	}

	/**
	 * Append model to name.
	 */
	public String toString() {
		PresenterModel aModel = getModel();
		// Guards the case where the model is itself a presenter, whose toString would print its
		// own model and could recurse back here.
		if (aModel instanceof PresenterSupport) {
			// Avoid recursive loop!!
			return super.toString() + "[omitted]";
		} else {
			return super.toString() + "[" + aModel + "]";
		}
	}

	/**
	 * If the presenter is also a DeferringClosePresenter, the notification may be deferred until the close is allowed.
	 * 
	 * Otherwise the task is run through {@link WorkUtilities#runLater(Runnable)} when forced, when not on the work thread, or when the
	 * property "alwaysUseRunLaterForExceptionEvents" is set; else it is run directly.
	 * 
	 * @param alwaysUseRunLater
	 *            <code>true</code> to force use of {@link WorkUtilities#runLater(Runnable)}
	 */
	private void deferCloseNotification(final Runnable task, final boolean alwaysUseRunLater) {

		// A DeferringClosePresenter may hold the close back; the task is then wrapped so that
		// rerunning it repeats this method, which gives deferClosing another chance before the
		// task runs.
		if (this instanceof DeferringClosePresenter) {

			Runnable selfRunTask = new Runnable() {
				public void run() {
					deferCloseNotification(task, alwaysUseRunLater);
				}
			};

			if (((DeferringClosePresenter) this).deferClosing(selfRunTask)) {
				return;
			}
		}

		// The property defaults to true, so unless it is set to false, exception notifications
		// also go through runLater. They run inline only when that property is false and the call
		// is already on the work thread.
		boolean useRunLater = alwaysUseRunLater || !WorkUtilities.isWorkThread()
				|| PropertyManager.getBooleanProperty("alwaysUseRunLaterForExceptionEvents", true);

		if (useRunLater) {
			WorkUtilities.runLater(task);
		} else {
			task.run();
		}
	}
	
	public boolean requiresInput() {
		return false;
	}

	/**
	 * By default, no implicit container presenters. Override to declare whatever that might be.
	 */
	public boolean isContainerPresenter() {
		return false;
	}

	// Writes a message in the log file each time the listener is missing.
	protected void logDuplicate() {
		Exception t = new Exception("Presenter listener is null, could have been called more than once.");
		getLogger().warn("GRADEX.SWGDLYBASE.0160", t);
		// When tracing is on, the stack captured at the first notification is logged next to the
		// duplicate, showing both call sites.
		if (TRACE_LISTENER_FIRST_NOTIFICATION && listenerFirstNotified != null) {
			getLogger().warn("GRADEX.SWGDLYBASE.0166", listenerFirstNotified);
		}

	}

	// For testing only. Record the first notification
	protected void setListenerFirstNotification() {
		if (TRACE_LISTENER_FIRST_NOTIFICATION) {
			// Trace stack of this call
			String urlString = null;
			if (getModel() instanceof GrAtom) {
				urlString = ((GrAtom) getModel()).getUrlString();
			}
			// The exception is created only to capture the current stack trace; it is never
			// thrown.
			listenerFirstNotified = new Exception("Atom: " + urlString + ", listener first time called:");
		}
	}

	public boolean isDisposed() {
		return disposed;
	}
}
