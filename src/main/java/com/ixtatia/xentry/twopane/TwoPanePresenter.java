package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

/**
 * Interface for tactic behavior that shows a second pane when it's children
 * are processed. This second pane remains open until explicitly switched
 * back.
 */
public interface TwoPanePresenter extends SwingPresenter {

	/**
	 * Gets the container atom (strongly typed).
	 * 
	 * @return authoring data container
	 */
	ContainerAtom getContainerAtom();

	/**
	 * Returns the switch action (from left to right pane and back).
	 * 
	 * @return the switchAction
	 */
	TwoPaneSwitchLayerAction getSwitchAction();

	/**
	 * Returns this (left) presentation. Left presentation is always considered being not null.
	 * 
	 * @return this left presentation
	 */
	SwingPresentation getLeftPresentation();

	/**
	 * Gets support that manages specific behavior to this presenter with top
	 * down decision.
	 * 
	 * @return the process helper
	 */
	TwoPaneSupport getSupport();

	/**
	 * Event-driven, called by support when there is a change in the right/content
	 * presentation.
	 * 
	 * @param presentation new right presentation
	 */
	void onRightPresentationChange(final SwingPresentation presentation);

	/**
	 * Reports an exception to this presenter.
	 */
	void presenterException(Exception exception);
}
