package com.pelrelix.ds.gradex.authoring;

/**
 * The InDia presenter controls: the buttons may show their icons only.
 */
public class InDiaPresenterControls extends PresenterControls {

	private boolean hideText;

	public String getXmlTag() {
		return "INDIA-PRESENTER-CONTROLS";
	}

	public boolean isHideText() {
		return hideText;
	}

	public void setHideText(boolean hideText) {
		this.hideText = hideText;
	}
}
