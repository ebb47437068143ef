package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.swing.SwingUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;

/**
 * Presents a presenter tactic: its items on one page (an HtmlSection, which holds the item
 * presenters) above the control pane. OK validates and saves the input of the page, then finishes
 * with the default result; not-OK finishes with a fail result.
 */
public class PresenterTacticSwingPresenter extends PresenterSupport implements PresenterControlListener {

	/** The tactic presented. */
	protected PresenterTactic tactic;

	/** The page of the tactic's items. */
	protected HtmlSection htmlSection;

	/** The control pane holding the page. */
	protected BrowserPresenterControlPane controlPane;

	@Override
	public void setObject(Object object) {
		super.setObject(object);
		// super.setObject runs first. The cast throws if the object is not a PresenterTactic.
		tactic = (PresenterTactic) object;
	}

	public PresenterTactic getTactic() {
		return tactic;
	}

	@Override
	protected void present() {
		// The control pane must exist before the page is added and before presentComplete
		// evaluates its action state.
		controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
		htmlSection = createHtmlSection(context, tactic);
		htmlSection.addHyperlinkListener(createHyperlinkListener());
		controlPane.add(htmlSection.getComponent(), true);
		controlPane.addPresenterControlListener(this);
		controlPane.setOkEnabled(true);
		addContent(controlPane);
		// This runs last, after the content is added, so the action state is evaluated on the
		// complete pane.
		presentComplete();
	}

	/** Called when the page has been built and added to the presentation. */
	protected void presentComplete() {
		controlPane.evaluateActionState();
	}

	/** Creates the page of the tactic's items. */
	protected HtmlSection createHtmlSection(PresenterContext context, PresenterTactic tactic) {
		return new HtmlSection(context, tactic);
	}

	/** Creates the listener for the links of the page. */
	protected HyperlinkListener createHyperlinkListener() {
		return new MenuHyperlinkListener(this, tactic);
	}

	/**
	 * Checks the input on the page.
	 *
	 * @throws InputErrorException if an input is not valid
	 */
	public void validate() throws InputErrorException {
		// Before present() builds the page there is no input, so validation passes.
		if (htmlSection != null) {
			htmlSection.validate();
		}
	}

	/** Writes the input on the page to the variables behind it. */
	public void saveInput() {
		if (htmlSection != null) {
			htmlSection.saveInput();
		}
	}

	public void okAction(PresenterControlEvent event) {
		try {
			// Input is saved only after all of it validates. A failed check saves nothing and
			// sends no result.
			validate();
			saveInput();
			notifyResult(null);
		} catch (InputErrorException e) {
			showInputError(e);
			// OK is enabled again so the user can correct the input and retry.
			controlPane.setOkEnabled(true);
		}
	}

	public void notOkAction(PresenterControlEvent event) {
		// Not-OK skips validation and does not save the page's input.
		notifyResult(new SimpleTacticResult(FailResultType.failResultType));
	}

	private void showInputError(final InputErrorException e) {
		// The dialog is shown on the Swing event thread.
		SwingUtilities.invokeLater(() -> {
			BrowserOptionPane op = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(controlPane,
					e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			SwingUtils.showModalDialog(op);
		});
	}

	@Override
	public void dispose() {
		// The page is disposed before the support.
		if (htmlSection != null) {
			htmlSection.dispose();
		}
		super.dispose();
	}
}
