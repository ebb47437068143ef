package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The Swing presenter of an item on a presenter tactic's page: it gives the component that shows the
 * item (lastComponent is that of the item before it, so consecutive items may share one component).
 */
public interface SwingComponentPresenter
{
	JComponent getContent(TacticModel requester);

	JComponent getContent(TacticModel requester, Component lastComponent);

	PresenterContext getPresenterContext();

	void setContext(PresenterContext context);

	PresenterSupport getParentSwingPresenter();

	void setParentSwingPresenter(PresenterSupport parent);

	boolean canRefresh();

	void refresh();

	boolean isInputComponent();
}
