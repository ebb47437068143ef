package com.pelrelix.ds.gradex.authoring;

/**
 * The InDia caution item (red heading with the caution icon).
 */
public class PresenterCautionIndiaItemBean extends PresenterCautionItemBean {

	/**
	 * Own tag, so the InDia caution is stored apart from the plain caution item.
	 */
	public String getXmlTag() {
		return "PRESENTER-CAUTION-INDIA-ITEM";
	}
}
