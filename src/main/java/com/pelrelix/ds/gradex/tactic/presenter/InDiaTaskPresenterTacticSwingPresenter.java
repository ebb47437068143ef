/*
 * Task-presenter counterpart of the InDia presenter. It uses the same PSK hyperlink listener and
 * link-producing HTML section, and it prints the screen automatically at most once per
 * presentation, including after a background task completes. When the base class actually starts a
 * background abort, the session's StateService is kept in the critical state until the abort
 * completes or is vetoed. doBackgroundAbort achieves this by wrapping the caller's AbortListener
 * in CriticalStateAbortListener, which restores the normal state and then forwards each callback.
 */
package com.pelrelix.ds.gradex.tactic.presenter;

import com.beltefen.indiaes.service.diag.india.PresenterPskContextMenuService;
import com.pelrelix.ds.gradex.authoring.HighlightElementsPresenter;
import com.pelrelix.ds.gradex.authoring.HtmlSection;
import com.pelrelix.ds.gradex.authoring.InDiaTaskPresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.printing.InDiaPrintContentTypes;
import com.pelrelix.ds.gradex.printing.XentryPrint;
import com.pelrelix.ds.gradex.service.state.StateService;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.event.HyperlinkListener;

public class InDiaTaskPresenterTacticSwingPresenter extends TaskPresenterTacticSwingPresenter {
	private XentryPrint xentryPrint;

	private boolean automatedPrinted;

	@Override
	protected void present() {
		// Must exist before presentComplete and automatedPrintout run, since both dereference it.
		xentryPrint = new XentryPrint(getSession());
		super.present();

	}

	protected HyperlinkListener createHyperlinkListener() {
		return new InDiaPresenterHyperlinkListener(this, tactic);
	}

	protected HtmlSection createHtmlSection(PresenterContext context,
	                                        PresenterTactic tactic) {
		HtmlSectionInDia htmlSection = new HtmlSectionInDia(context, tactic);
		htmlSection.setHighlightableMapping(getPskMapping());
		return htmlSection;
	}

	private Map<String, String> getPskMapping() {
		PresenterPskContextMenuService service = getSession().getService(PresenterPskContextMenuService.class);
		// Same rule as the non-task presenter: the map is empty unless the service is present and
		// enabled and the tactic is a HighlightElementsPresenter. Duplicate localised keys make
		// toMap throw.
		if (service != null && service.isEnabled() && getTactic() instanceof HighlightElementsPresenter) {
			return ((HighlightElementsPresenter) getTactic()).getHighlightableMapping().entrySet().stream()
			                .collect(Collectors.toMap(e -> e.getKey().getLocalisedString(), e -> e.getValue()));
		}
		return Collections.emptyMap();
	}
	
	@Override
	protected boolean doBackgroundAbort(AbortListener abortListener) {
		// The wrapper goes to super, so completion and veto reach it first and are then passed on
		// to the caller's listener.
		CriticalStateAbortListener stateListener = new CriticalStateAbortListener(abortListener);
		boolean aborting = super.doBackgroundAbort(stateListener);
		// Only a started abort marks the state critical. When super returns false or there is no
		// StateService, the state is left alone.
		if (aborting) {
			StateService css = getSession().getService(StateService.class);
			if (css != null) {
				stateListener.setCriticalStateServiceAndState(css);
			}
		}
		return aborting;
	}
	
	/**
	 * Here we make sure the state is set to critical only while an actual background
	 * abort is in progress, and set back to normal once it completes or is vetoed.
	 */
	private final class CriticalStateAbortListener implements AbortListener {
		private final AbortListener originalAbort;
		private StateService css;
		/**
		 * Set by either callback, so a late setCriticalStateServiceAndState knows the abort has
		 * already finished.
		 */
		private boolean completed;

		private CriticalStateAbortListener(AbortListener originalAbort) {
			this.originalAbort = originalAbort;
		}

		/**
		 * Synchronized with unsetCriticalState, so both orders end in the normal state. If the
		 * abort finishes first, completed is true and critical is never set. If it finishes later,
		 * css is already stored and setStateNormal runs.
		 */
		public synchronized void setCriticalStateServiceAndState(StateService css) {
			this.css = css;
			if (!completed) {
				css.setStateCritical(InDiaTaskPresenterTacticSwingPresenter.this);
			}
		}

		@Override
		public void abortComplete() {
			// The normal state is restored before the caller's listener is notified.
			unsetCriticalState();
			originalAbort.abortComplete();

		}

		@Override
		public void abortVetoed() {
			unsetCriticalState();
			originalAbort.abortVetoed();
		}

		private synchronized void unsetCriticalState() {
			completed = true;
			if (css != null) {
				css.setStateNormal(InDiaTaskPresenterTacticSwingPresenter.this);
			}
		}
	}
	
	@Override
	public void okAction(PresenterControlEvent event){
		automatedPrintout();
		super.okAction(event);
	}
	
	@Override
	public void notOkAction(PresenterControlEvent event){
		automatedPrintout();
		super.notOkAction(event);
	}
	
	@Override
	public void stepback(PresenterModel stepbackTo){
		automatedPrintout();
		super.stepback(stepbackTo);
	}
	
	
	
	@Override
	public void abort(AbortException exception){
		automatedPrintout();
		super.abort(exception);
	}



	private void automatedPrintout() {
		if(automatedPrinted){
			return;
		}
		// Skips printing inside a two-pane presenter, whether as its left pane or its child, and
		// for tactics that disallow automatic printout.
		if ((tactic instanceof InDiaTaskPresenterTactic)&&(((InDiaTaskPresenterTactic)tactic).canAutomaticPrintoutOfScreen())&& (! parentIsTwoPanePresenter())) {
			automatedPrinted=true;
			xentryPrint.automatedPrintout(InDiaPrintContentTypes.InDiaPrintTypes.ENTIREPAGE,false);
		}
	}
	
	@Override
	protected void presentComplete(){
		super.presentComplete();
		automatedPrinted = false;
		xentryPrint.cacheComponentToPrint();
	}
	
	private boolean parentIsTwoPanePresenter() {
		if((	context instanceof IndiaTwoPanePresenterTacticSwingPresenter.LeftPresentationForTwoPaneTreeViewer) || (getParentPresenter() instanceof IndiaTwoPanePresenterTacticSwingPresenter)) {
		 return true;
		}
		return false;
	}
	
	@Override
	protected void backgroundTaskComplete(ExceptionEvent event){
		// A finished background task also triggers the printout before the base handling. The flag
		// then keeps a later button action from printing again.
		automatedPrintout();
		super.backgroundTaskComplete(event);
	}
}
