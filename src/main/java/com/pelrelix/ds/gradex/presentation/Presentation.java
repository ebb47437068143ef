package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.util.List;

/**
 * Shows the screens (presenters) of running tactics: a stack of presenters, the newest on top, with
 * step-back points to return to earlier ones.
 */
public interface Presentation
{
	String getIdentifier();

	Session getSession();

	TacticContext getTacticContext();

	/** Finds the presenter of the model (by the session's naming rule) and shows it; it reports to the listener. */
	Presenter addPresenterModel(PresenterModel model, PresenterListener listener);

	/**
	 * Counterpart of addPresenterModel, given the model that was added and the result it ended
	 * with.
	 */
	void removePresenterModel(PresenterModel model, Object result);

	void addStepback(PresenterModel model);

	void removeStepbacksIncluding(PresenterModel model);

	void forbidStepback();

	boolean canStepback();

	/** Returns to the previous screen. */
	void stepback();

	void abort(AbortException exception);

	boolean isPreviewPresentation();

	/**
	 * The wildcard lets implementations return a list of their own subtype.
	 */
	List<? extends Presentation> getChildren();
}
