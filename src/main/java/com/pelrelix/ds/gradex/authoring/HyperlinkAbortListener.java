package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.service.navigation.NavigationHandler;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.Serializable;
import java.net.URL;

/**
 * Runs the target of a link once the screen holding the link has been aborted: a tactic found at
 * the target is executed in the context given by getExecutionTacticContext; any other target is
 * navigated to by the presentation. A vetoed abort leaves the screen as it is.
 */
public class HyperlinkAbortListener implements AbortListener, Serializable {

	private static final long serialVersionUID = 1L;

	private final URL target;
	private final PresenterSupport presenter;

	public HyperlinkAbortListener(URL target, PresenterSupport presenter) {
		this.target = target;
		this.presenter = presenter;
	}

	public URL getTarget() {
		return target;
	}

	public void abortComplete() {
		// Deferred through runLater instead of running inside the abort notification.
		WorkUtilities.runLater(this::runTarget);
	}

	/**
	 * A vetoed abort leaves the screen in place, so there is nothing to run.
	 */
	public void abortVetoed() {
	}

	/** The context that tactics started from the link run in: the presenter's. */
	protected TacticContext getExecutionTacticContext() {
		return presenter.getContext().getTacticContext();
	}

	private void runTarget() {
		try {
			Session session = presenter.getSession();
			Object content = session.getContent(target, presenter);
			// Anything that is not a tactic, including a null content, is handed to navigation.
			if (content instanceof TacticModel) {
				((TacticModel) content).execute(getExecutionTacticContext(), NO_RESULT);
			} else {
				// A NullAbortListener means nothing follows the navigation's own abort.
				presenter.getPresentation().navigate(target, NavigationHandler.OPTION_NONE, new NullAbortListener());
			}
		} catch (Exception e) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.AUTHORING.0002", "Cannot run link " + target, e);
		}
	}

	/**
	 * The linked tactic's result is ignored; only its aborts are answered.
	 */
	private static final TacticListener NO_RESULT = new TacticListener() {
		public void tacticComplete(com.pelrelix.ds.gradex.tactic.TacticResult result) {
		}

		public void tacticException(com.pelrelix.ds.gradex.exception.ExceptionEvent event) {
			// an abort of the linked tactic's run (another link, another menu item) ends here: it is complete
			if (event.getException() instanceof com.pelrelix.ds.gradex.exception.AbortException) {
				((com.pelrelix.ds.gradex.exception.AbortException) event.getException()).abortComplete();
			}
		}
	};
}
