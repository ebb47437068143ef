package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.Trigger;
import com.pelrelix.ds.gradex.interactor.TriggerLockedException;
import com.pelrelix.ds.gradex.interactor.observer.QuantityListener;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;

/**
 * A model object that observes a quantity (reads it from the vehicle or computes it); listeners hear
 * its "quantityObservation" property change. Repeated or externally triggered observations run
 * through a trigger that one owner at a time holds.
 */
public interface QuantityObserverBean extends QuantityValueObject, Named {

	/** The last observation; null before the first. */
	QuantityObservation getQuantityObservation();

	/** Observes the quantity and tells the listener the observation. */
	void observe(ObserverAttributes attributes, QuantityListener listener);

	/** Observes the quantity and waits for the observation. */
	QuantityObservation observeAndWait(ObserverAttributes attributes) throws Exception;

	/**
	 * A trigger of the given class (e.g. RepeatTrigger) that observes with the attributes whenever it
	 * fires, held by the owner; null where the observer offers no such trigger.
	 * @throws TriggerLockedException if another owner holds the trigger
	 */
	Trigger requestTrigger(Class<?> triggerClass, ObserverAttributes attributes, Object owner) throws TriggerLockedException;

	/** Gives back the trigger the owner holds. */
	void relinquishTrigger(Object owner);
}
