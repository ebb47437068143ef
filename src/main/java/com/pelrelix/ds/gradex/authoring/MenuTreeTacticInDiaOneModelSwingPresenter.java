/*
 * Presents a MenuTreeTacticInDiaOneModel by building a child presentation that shows a warning
 * message, optionally placing a title label for the one model above it, and running that model's
 * tactic in the child presentation's tactic context. Tactic completion is ignored. An
 * AbortException from the tactic is acknowledged with abortComplete, and other errors go to
 * presenterException. present must run before abort or dispose, because both use the
 * childPresentation it creates.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class MenuTreeTacticInDiaOneModelSwingPresenter extends PresenterSupport {

	private static final int CLSID = 7173;
	private static final int TOOL_TITLE = 2;
	/**
	 * Resource key of the warning text shown in the child presentation.
	 */
	private static final int RES_TACTIC_FINISHED = 0;

	/**
	 * Set only in present; abort and dispose dereference it.
	 */
	private SwingPresentation childPresentation;
	private SwingPresentation tacticPresentation;
	private JPanel presentationPane;

	private BrowserLabel titleLabel;

	protected void present() throws ApplicationException {
		final MenuTreeTacticInDiaOneModel menuTree = (MenuTreeTacticInDiaOneModel) getModel();

		childPresentation = getPresentation().createChildPresentation(
				menuTree.getName().getLocalisedString(), true, false, false);

		Component warnLabel = AbstractBrowserFactoryProvider.getFactory()
				.createBrowserWarningMessage(Res.get(MenuTreeTacticInDiaOneModelSwingPresenter.CLSID, MenuTreeTacticInDiaOneModelSwingPresenter.RES_TACTIC_FINISHED));
		// The warning is added to the child presentation before the tactic runs.
		childPresentation.addContent(null, null, warnLabel);
		presentationPane = new JPanel(new BorderLayout());
		tacticPresentation = createTacticPresentation();
		// The title goes NORTH only in auto-executed item mode; the child pane always goes to
		// CENTER.
		if (menuTree.getShouldDisplayAutoExecutedItemMode()) {
			addTitleLabel(presentationPane, menuTree.getOneModel().getName().getLocalisedString());
		}
		presentationPane.add(childPresentation.getPresentationPane(), BorderLayout.CENTER);
		addContent(presentationPane);

		// Runs last, once the pane holding the child presentation is in this presenter's content.
		executeTacticModel(menuTree.getOneModel());
	}

	private void executeTacticModel(final TacticModel tacticModel) {
		try {
			tacticModel.execute(childPresentation.getTacticContext(), new TacticListener() {
				public void tacticComplete(final TacticResult result) {
					// do nothing...
				}

				public void tacticException(final ExceptionEvent event) {
					// If it is an AbortException, we need to call
					// AbortException#abortComplete(); tell UI the tactic has
					// been aborted, and UI can go ahead and do what is needed
					// to fully abort the application.
					if (event.getException() instanceof AbortException) {
						((AbortException) event.getException()).abortComplete();
					} else {
						// Else, handle the regular presentation.
						presenterException(event);
					}
				}
			});
		} catch (final Exception e) {
			// Exceptions thrown synchronously by execute are reported the same way as asynchronous
			// tactic exceptions.
			presenterException(e);
		}

	}

	/**
	 * Aborts the child presentation first. When that abort completes, the original AbortException
	 * is reported through presenterException; a veto is passed back through ae.abortVetoed.
	 */
	public void abort(final AbortException ae) {
		childPresentation.abort(new AbortStepException(this, new AbortListener() {

			public void abortComplete() {
				presenterException(ae);
			}

			public void abortVetoed() {
				ae.abortVetoed();
			}
		}));
	}

	@Override
	public void dispose() {
		// The child presentation is disposed before the superclass releases this presenter.
		childPresentation.dispose();
		super.dispose();
	}

	/**
	 * Builds a second child presentation named after the model, with the same flags as the one in
	 * present.
	 */
	protected SwingPresentation createTacticPresentation() {
		return getPresentation().createChildPresentation(
				((MenuTreeTacticInDiaOneModel) getModel()).getName().getLocalisedString(),
				true, false, false);
	}

	protected void addTitleLabel(final JPanel presentationPane, final String title) {
		// Keeps the label in titleLabel; it exists only when addTitleLabel has run.
		titleLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		titleLabel.setText(title);
		presentationPane.add(titleLabel, BorderLayout.NORTH);
	}

}
