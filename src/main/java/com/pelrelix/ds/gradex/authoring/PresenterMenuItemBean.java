package com.pelrelix.ds.gradex.authoring;

/**
 * An item of a presenter tactic's page that is a menu entry (a link); its HTML is put on the page
 * as it is.
 */
public class PresenterMenuItemBean extends PresenterItemBean {

	/**
	 * Tag of the menu entry item, whose HTML is put on the page unchanged.
	 */
	public String getXmlTag() {
		return "PRESENTER-MENU-ITEM";
	}
}
