package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The InDia presenter tactic: its screen may be printed automatically when it ends, and its terms
 * may be highlighted as links.
 */
public class InDiaPresenterTactic extends PresenterTactic implements HighlightElementsPresenter {

	private boolean automaticPrintout;
	private final Map<MessageModel, String> highlightableMapping = new LinkedHashMap<MessageModel, String>();

	public String getXmlTag() {
		return "INDIA-PRESENTER-TACTIC";
	}

	public boolean canAutomaticPrintoutOfScreen() {
		return automaticPrintout;
	}

	public void setAutomaticPrintout(boolean automaticPrintout) {
		this.automaticPrintout = automaticPrintout;
	}

	public Map<MessageModel, String> getHighlightableMapping() {
		return highlightableMapping;
	}
}
