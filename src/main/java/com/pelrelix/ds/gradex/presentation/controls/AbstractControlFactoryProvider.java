/*
 * Keeps one shared control factory in a static field, read through getFactory and replaced through
 * setFactory; concrete subclasses build presenter listeners and persistent sessions.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.base.PersistentSession;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * Abstract factory providing components for the Controls
 */
public abstract class AbstractControlFactoryProvider {

	/**
	 * The current AbstractControlFactoryProvider
	 */
	private static AbstractControlFactoryProvider factory = null;

	/**
	 * Returns the factory last passed to setFactory, or null if none has been set yet, since
	 * nothing is created on demand.
	 */
	public static AbstractControlFactoryProvider getFactory() {
		return factory;
	}

	/**
	 * Replaces the factory seen by every caller of getFactory; passing null clears it.
	 */
	public static void setFactory(AbstractControlFactoryProvider factory) {
		AbstractControlFactoryProvider.factory = factory;
	}
	
	public abstract SimplePresenterListener createSimplePresenterListener(
		Presentation newPresentation,
		PresenterModel presenterModel);
	
	/**
	 * Same as the two-argument form but also receives a TacticListener.
	 */
	public abstract SimplePresenterListener createSimplePresenterListener(
		Presentation newPresentation,
		PresenterModel presenterModel,
		TacticListener listener);
	
	public abstract PersistentSession createPersistenSession(Session session);
}
