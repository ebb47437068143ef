package com.pelrelix.ds.gradex.authoring;

/**
 * A caution on a presenter tactic's page: a heading and the caution's text (the item's name).
 */
public class PresenterCautionItemBean extends PresenterItemBean {

	/**
	 * Tag of the plain caution item; the InDia subclass overrides it.
	 */
	public String getXmlTag() {
		return "PRESENTER-CAUTION-ITEM";
	}
}
