package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows the links of a presenter tactic's page: an activated link aborts the screen shown and,
 * once the abort is complete, runs the link's target (see HyperlinkAbortListener).
 */
public class MenuHyperlinkListener implements HyperlinkListener, Serializable {

	private static final long serialVersionUID = 1L;

	private final PresenterTacticSwingPresenter presenter;
	private final PresenterTactic tactic;

	public MenuHyperlinkListener(PresenterTacticSwingPresenter presenter, PresenterTactic tactic) {
		this.presenter = presenter;
		this.tactic = tactic;
	}

	public PresenterTacticSwingPresenter getPresenter() {
		return presenter;
	}

	public PresenterTactic getTactic() {
		return tactic;
	}

	public void hyperlinkUpdate(HyperlinkEvent event) {
		// Only activation follows a link; entering or leaving a link does nothing.
		if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		URL target = event.getURL();
		// A link with no URL of its own is resolved from its description against the tactic's URL.
		// The event is then rebuilt, so the abort listener gets the resolved URL.
		if (target == null && event.getDescription() != null) {
			try {
				target = new URL(tactic.getUrl(), event.getDescription());
			} catch (MalformedURLException e) {
				// A description that cannot form a URL is logged and the click is dropped.
				ApplicationLogger.getLogger(getClass()).error("GRADEX.AUTHORING.0001", "Bad link " + event.getDescription(), e);
				return;
			}
			event = new HyperlinkEvent(event.getSource(), event.getEventType(), target, event.getDescription(),
					event.getSourceElement(), event.getInputEvent());
		}
		// A link with neither a URL nor a description has nothing to follow.
		if (target == null) {
			return;
		}
		HyperlinkAbortListener listener = createHyperlinkAbortListener(event, presenter);
		// the abort runs on the work thread, as the presenters' exits do
		WorkUtilities.runLater(() -> presenter.getPresentation().abort(new AbortException(presenter, listener)));
	}

	/** Creates the listener that runs the link's target once the screen is aborted. */
	protected HyperlinkAbortListener createHyperlinkAbortListener(HyperlinkEvent event,
			PresenterTacticSwingPresenter presenter) {
		return new HyperlinkAbortListener(event.getURL(), presenter);
	}
}
