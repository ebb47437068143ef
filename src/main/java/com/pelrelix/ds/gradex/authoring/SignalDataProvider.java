package com.pelrelix.ds.gradex.authoring;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.asam3d.common.Asam3dUtility;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.RepeatTrigger;
import com.pelrelix.ds.gradex.interactor.RepeatTriggers;
import com.pelrelix.ds.gradex.interactor.Trigger;
import com.pelrelix.ds.gradex.interactor.TriggerLockedException;
import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.util.ApplicationLogger;

import asam.d.MCDResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Feeds an observer item's screen (its frontend) with signal data: it listens to the observed value
 * and to the value limits, has them observed (repeatedly through the observers' repeat triggers, or
 * once, running the service whose response holds a value), and hands each change to the frontend as
 * signal data. An observation's exception is shown in place of the value, or raised to the presenter
 * where doesExceptionNeedRaisingToApp says so.
 */
public class SignalDataProvider implements PropertyChangeListener {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(SignalDataProvider.class);

	/**
	 * The frontend that every new piece of signal data is handed to.
	 */
	protected final PresenterObserverFrontend parent;
	protected final PresenterContext presenterContext;
	protected final PresenterSupport presenterSupport;
	protected final TacticContext tacticContext;
	protected final RepeatTriggers triggers;
	protected final PresenterObserverItem bean;
	/** The tactic whose page shows the item; null: the tactic the item is in. */
	protected TacticModel requester;

	/**
	 * Observers whose repeat trigger this provider holds. dispose relinquishes each of them.
	 */
	private final List<QuantityObserverBean> triggerHolders = new ArrayList<QuantityObserverBean>();
	/**
	 * Parallel to observedListeners: the value at index i was given the listener at index i.
	 */
	private final List<QuantityValueObject> observed = new ArrayList<QuantityValueObject>();
	private final List<PropertyChangeListener> observedListeners = new ArrayList<PropertyChangeListener>();

	public SignalDataProvider(PresenterObserverFrontend parent, PresenterContext presenterContext,
			PresenterSupport presenterSupport, TacticContext tacticContext, RepeatTriggers triggers,
			PresenterObserverItem bean) {
		this.parent = parent;
		this.presenterContext = presenterContext;
		this.presenterSupport = presenterSupport;
		this.tacticContext = tacticContext;
		this.triggers = triggers;
		this.bean = bean;
	}

	public PresenterObserverItem getObserverItem() {
		return bean;
	}

	/** Starts the communication, listens to the observed values, has them observed and shows the first data. */
	public void start() {
		// If the links cannot be started, nothing is listened to or observed and the exception
		// goes to the presenter.
		try {
			ensureCommsStartedForObservers();
		} catch (ControlFlowException e) {
			raisePresenterException(e);
			return;
		}
		addListenersToObservers();
		// Armed only after every repeat trigger has been added by addListenersToObservers.
		triggers.armTrigger(true);
		// The data already at hand is shown before any service response arrives.
		parent.update(getSignalData());
		executeServicesOfResponseValues();
	}

	/** The observed value and the limits, as their references. */
	private Object[] getObserverReferences() {
		// Entries may be null or plain values. Callers resolve them with getRefObject and skip
		// what does not match.
		return new Object[] { bean.getObserver(), bean.getMinVal(), bean.getMaxVal() };
	}

	/** Makes sure the links that the quantity observers read from communicate. */
	protected void ensureCommsStartedForObservers() throws ControlFlowException {
		for (Object ref : getObserverReferences()) {
			QuantityObserverBean observer = bean.getRefObject(ref, QuantityObserverBean.class);
			if (observer != null) {
				ensureLinkStartedForObserver(observer);
			}
		}
	}

	/** Makes sure the link that the observer reads from communicates; nothing here. */
	protected void ensureLinkStartedForObserver(QuantityObserverBean observer) throws ControlFlowException {
	}

	/** Listens to the observations of the observed value and of the limits that are quantity value objects. */
	protected void addListenersToObservers() {
		for (Object ref : getObserverReferences()) {
			QuantityValueObject qvo = bean.getRefObject(ref, QuantityValueObject.class);
			if (qvo != null) {
				addSingleObservation(qvo, this);
			}
		}
	}

	/**
	 * Listens to the observations of the value and has it observed: repeatedly where the observer
	 * gives a repeat trigger, else once.
	 */
	protected void addSingleObservation(QuantityValueObject quantityValueObject, PropertyChangeListener pchListener) {
		// The listener is registered before the trigger is requested, so every observation made
		// from here on reaches it.
		quantityValueObject.addPropertyChangeListener("quantityObservation", pchListener);
		observed.add(quantityValueObject);
		observedListeners.add(pchListener);
		if (quantityValueObject instanceof QuantityObserverBean) {
			final QuantityObserverBean observer = (QuantityObserverBean) quantityValueObject;
			ObserverAttributes attributes = createObserverAttributes();
			Trigger trigger = null;
			try {
				// The provider itself is the trigger's owner, which is the key that dispose
				// relinquishes it with.
				trigger = observer.requestTrigger(RepeatTrigger.class, attributes, this);
			} catch (TriggerLockedException e) {
				// A trigger locked by another owner is not an error: the value is then observed
				// once instead.
				LOGGER.debug("repeat trigger held by another owner", e);
			}
			if (trigger != null) {
				triggerHolders.add(observer);
				triggers.add(trigger);
			} else {
				// The one-off result goes through propertyChange like a repeated one, as an event
				// from the observer.
				observer.observe(attributes, observation -> propertyChange(
						new PropertyChangeEvent(observer, "quantityObservation", null, observation)));
			}
		}
	}

	/**
	 * Values that are a service's response parameter (and no quantity observer) get their value when
	 * the service runs: each such service is run once.
	 */
	private void executeServicesOfResponseValues() {
		// A set, so a service that delivers both the value and a limit runs only once, in the
		// order of the references.
		Set<ICAsam3dDiagComPrimitive> services = new LinkedHashSet<ICAsam3dDiagComPrimitive>();
		for (Object ref : getObserverReferences()) {
			Object value = bean.getRefObject(ref, Object.class);
			// Quantity value objects are skipped here because addListenersToObservers already has
			// them observed.
			ICAsam3dResponseParameter parameter = value instanceof QuantityValueObject ? null
					: Asam3dUtility.getSourceAsam3dResponseParameterFor(value);
			if (parameter != null && parameter.getAsam3dService() != null) {
				services.add(parameter.getAsam3dService());
			}
		}
		for (ICAsam3dDiagComPrimitive service : services) {
			service.execute(createObserverAttributes(), new ICAsam3dExecuteAsyncListener() {
				public void notifyResult(ObserverAttributes attributes, MCDResult result) {
					// The raw result is no ValueObservation, so propertyChange finds no exception
					// and reads getSignalData again.
					propertyChange(new PropertyChangeEvent(service, "observation", null, result));
				}

				public void notifyException(ObserverAttributes attributes, Exception exception) {
					// Wrapping the exception in a ValueObservation makes propertyChange treat it
					// as a failed observation.
					propertyChange(new PropertyChangeEvent(service, "observation", null,
							new ValueObservation<Object>(attributes, exception)));
				}
			});
		}
	}

	/** The attributes the observations are made with: for the requesting tactic, or the item itself. */
	protected ObserverAttributes createObserverAttributes() {
		// The requester wins over the item's own tactic. If neither is a GrAtom (including null),
		// the item itself is used.
		Object tactic = requester != null ? requester : bean.getAncestor(TacticModel.class);
		GrAtom atom = tactic instanceof GrAtom ? (GrAtom) tactic : bean;
		if (tacticContext != null) {
			return new DefaultObserverAttributes(tacticContext, atom);
		}
		// Without a tactic context, the attributes carry a device context on the same atom.
		return new DefaultObserverAttributes(null, new DeviceContext(atom, null), null);
	}

	/** The signal data of the observed quantity value object; null where the item observes none. */
	public SignalData getSignalData() {
		// Only the observed value is checked here; the limits come in through the bean's quantity
		// getters.
		QuantityValueObject qvo = bean.getQuantityValueObject();
		if (qvo == null) {
			return null;
		}
		SignalData exceptionSignalData = null;
		if (qvo instanceof QuantityObserverBean) {
			ValueObservation<?> observation = ((QuantityObserverBean) qvo).getQuantityObservation();
			// The last observation's exception takes priority over whatever quantity the bean
			// still holds.
			if (observation != null && observation.getException() != null) {
				exceptionSignalData = new ExceptionSignalData(
						getDisplayStringForQuantityObserverException(observation.getException()));
			}
		}
		return createSignalData(exceptionSignalData, qvo);
	}

	/** The exception's signal data where there is one, else that of the value's quantity. */
	public SignalData createSignalData(SignalData exceptionSignalData, QuantityValueObject quantityValueObject) {
		if (exceptionSignalData != null) {
			return exceptionSignalData;
		}
		return createSignalDataFromQuantity(quantityValueObject == null ? null : quantityValueObject.getQuantityValue());
	}

	/** The quantity with the item's display range and value limits; no quantity: an empty value. */
	public SignalData createSignalDataFromQuantity(Quantity quantity) {
		if (quantity == null) {
			// No quantity shows an empty text instead of a number.
			return new ExceptionSignalData("");
		}
		// A quantity of this unit type carries text, which is shown as it is in place of a value.
		if (quantity.getUnitType().equals(Quantities.get("Strings-Error"))) {
			return new ExceptionSignalData(quantity.getNominalValueAsString());
		}
		return new QuantityFloatRange(bean.getMinDisplayAsQuantity(), bean.getMinValAsQuantity(), quantity,
				bean.getMaxValAsQuantity(), bean.getMaxDisplayAsQuantity(), Collections.<QuantityTest>emptyList(), false);
	}

	/** Whether an observation's exception goes to the presenter instead of into the display; none here. */
	public boolean doesExceptionNeedRaisingToApp(Exception e) {
		// Subclasses override this to send chosen exceptions to the presenter.
		return false;
	}

	/** The text shown in place of the value when the observation failed. */
	protected String getDisplayStringForQuantityObserverException(Exception exc) {
		// May be null where the exception has no message.
		return exc.getLocalizedMessage();
	}

	/** Hands the exception to the presenter (or the presenter context). */
	protected void raisePresenterException(Exception e) {
		// The presenter comes first, then the presenter context; only if both are null is the
		// exception just logged.
		if (presenterSupport != null) {
			presenterSupport.presenterException(e);
		} else if (presenterContext != null) {
			presenterContext.handleException(e);
		} else {
			LOGGER.warn("Observation failed", e);
		}
	}

	/** A value or an observation changed: the frontend is shown the new data. */
	public void propertyChange(PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		// Only ValueObservation values carry an exception. Results and other values lead to fresh
		// data.
		Exception exception = newValue instanceof ValueObservation ? ((ValueObservation<?>) newValue).getException() : null;
		if (exception != null && doesExceptionNeedRaisingToApp(exception)) {
			raisePresenterException(exception);
			return;
		}
		// The exception's own text is shown rather than re-read from the bean, since the event may
		// come from a service.
		parent.update(exception != null
				? new ExceptionSignalData(getDisplayStringForQuantityObserverException(exception))
				: getSignalData());
	}

	/** Stops the observations and the listening. */
	public void dispose() {
		// The reverse of start, which adds the triggers and then arms them: disarm first, then
		// relinquish.
		triggers.armTrigger(false);
		for (QuantityObserverBean observer : triggerHolders) {
			observer.relinquishTrigger(this);
		}
		triggerHolders.clear();
		// Walks by index so each value loses exactly the listener it was given.
		for (int i = 0; i < observed.size(); i++) {
			observed.get(i).removePropertyChangeListener("quantityObservation", observedListeners.get(i));
		}
		// Cleared so a later start begins with empty lists.
		observed.clear();
		observedListeners.clear();
	}
}
