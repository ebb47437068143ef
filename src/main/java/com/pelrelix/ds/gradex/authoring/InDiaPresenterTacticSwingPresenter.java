package com.pelrelix.ds.gradex.authoring;

/**
 * The name under which the session finds the presenter of InDiaPresenterTactic
 * (&lt;Model&gt;SwingPresenter, in the model's package); the presenter itself is
 * com.pelrelix.ds.gradex.tactic.presenter.InDiaPresenterTacticSwingPresenter.
 */
public class InDiaPresenterTacticSwingPresenter
		extends com.pelrelix.ds.gradex.tactic.presenter.InDiaPresenterTacticSwingPresenter {
}
