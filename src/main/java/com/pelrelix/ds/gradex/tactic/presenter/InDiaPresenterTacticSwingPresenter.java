/*
 * Presents InDia presenter tactics in Swing. It wires in InDiaPresenterHyperlinkListener and an
 * HtmlSectionInDia whose highlightable terms become callWithSpk links, and it prints the screen
 * automatically at most once per presentation. present creates the XentryPrint, and
 * presentComplete caches the component and clears the printed flag. okAction, notOkAction,
 * stepback and abort each call automatedPrintout before the base handling.
 */
package com.pelrelix.ds.gradex.tactic.presenter;

import com.beltefen.indiaes.service.diag.india.PresenterPskContextMenuService;
import com.pelrelix.ds.gradex.authoring.HighlightElementsPresenter;
import com.pelrelix.ds.gradex.authoring.HtmlSection;
import com.pelrelix.ds.gradex.authoring.InDiaPresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.printing.InDiaPrintContentTypes;
import com.pelrelix.ds.gradex.printing.XentryPrint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.event.HyperlinkListener;

public class InDiaPresenterTacticSwingPresenter extends PresenterTacticSwingPresenter {
	private HashMap<String, String> mapping;
	private XentryPrint xentryPrint;
	/**
	 * True once this presentation has printed. presentComplete resets it, so each new presentation
	 * may print once.
	 */
	private boolean automatedPrinted;

	@Override
	protected void present() {
		// Created before super.present, so presentComplete and automatedPrintout find it set; both
		// use it without a null check.
		xentryPrint = new XentryPrint(getSession());
		super.present();

	}

	protected HyperlinkListener createHyperlinkListener() {
		return new InDiaPresenterHyperlinkListener(this, tactic);
	}

	protected HtmlSection createHtmlSection(PresenterContext context,
	                                        PresenterTactic tactic) {
		HtmlSectionInDia htmlSection = new HtmlSectionInDia(context, tactic);
		htmlSection.setHighlightableMapping(getHighlightableMapping());
		return htmlSection;
	}

	private Map<String, String> getHighlightableMapping() {
		PresenterPskContextMenuService service = getSession().getService(PresenterPskContextMenuService.class);
		// Links are produced only when the PSK menu service exists and is enabled and the tactic
		// supplies highlightable elements. Otherwise the empty map leaves the HTML unchanged.
		if (service != null && service.isEnabled() && getTactic() instanceof HighlightElementsPresenter) {
			return ((HighlightElementsPresenter) getTactic()).getHighlightableMapping().entrySet().stream()
			                .collect(Collectors.toMap(e -> e.getKey().getLocalisedString(), e -> e.getValue()));
		}
		return Collections.emptyMap();
	}
	
	@Override
	protected void presentComplete(){
		super.presentComplete();
		automatedPrinted = false;
		xentryPrint.cacheComponentToPrint();
	}
	
	@Override
	public void okAction(PresenterControlEvent event){
		// The screen cached in presentComplete is printed before the base class acts on the
		// button.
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
		// Printing is skipped inside a two pane presenter, whether as its left pane or as its
		// child; as in the task presenter, a screen prints at most once per presentation.
		if (automatedPrinted) {
			return;
		}
		if ((tactic instanceof InDiaPresenterTactic)&&(((InDiaPresenterTactic)tactic).canAutomaticPrintoutOfScreen())&& (! parentIsTwoPanePresenter())) {
			automatedPrinted = true;
			xentryPrint.automatedPrintout(InDiaPrintContentTypes.InDiaPrintTypes.ENTIREPAGE,false);
		}
	}

	private boolean parentIsTwoPanePresenter() {
		// True for the left presentation of a two-pane tree viewer, or when the parent presenter
		// is the two-pane presenter itself.
		if((	context instanceof IndiaTwoPanePresenterTacticSwingPresenter.LeftPresentationForTwoPaneTreeViewer) || (getParentPresenter() instanceof IndiaTwoPanePresenterTacticSwingPresenter)) {
		 return true;
		}
		return false;
	}
}
