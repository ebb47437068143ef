package com.pelrelix.ds.gradex.stateMachine;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.BooleanListener;
import com.pelrelix.ds.gradex.value.BooleanObservation;
import com.pelrelix.ds.gradex.value.BooleanObserverModel;
import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * A state of the vehicle (for example "ignition on"): its condition is its first Boolean child (an
 * observer or a value); its transition tactic (a TacticModel child) brings the vehicle into it.
 */
public class StateAtom extends ContainerAtom
{
	private volatile boolean currentState;

	/** Observes the condition; the state is current while it is true. */
	public void observe(ObserverAttributes attributes, BooleanListener listener)
	{
		// An enabled observer takes precedence; the Boolean value child is read only when there is
		// no observer.
		BooleanObserverModel observer = getEnabledContentItem(BooleanObserverModel.class);
		if (observer != null)
		{
			observer.observe(attributes, observation -> {
				// An observation that carries an exception, or a value that is false or null,
				// makes the state not current.
				currentState = observation.getException() == null && Boolean.TRUE.equals(observation.getValue());
				listener.observation(observation);
			});
			// With an observer, the listener hears only through the observer; no observation is
			// sent from here.
			return;
		}
		BooleanValue value = getEnabledContentItem(BooleanValue.class);
		// With neither child, the state is not current and false is reported.
		currentState = value != null && Boolean.TRUE.equals(value.getBooleanValue());
		listener.observation(new BooleanObservation(attributes, currentState));
	}

	/** Whether the state was current at the last observation. */
	public boolean isCurrentState()
	{
		return currentState;
	}

	/** The way into the state, or null. */
	public TransitionPath getTransitionPath()
	{
		TacticModel tactic = getEnabledContentItem(TacticModel.class);
		// Each call wraps the first enabled tactic in a new path object.
		return tactic == null ? null : new TransitionPath(tactic);
	}
}
