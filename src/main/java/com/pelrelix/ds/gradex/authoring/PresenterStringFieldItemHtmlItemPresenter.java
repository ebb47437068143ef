package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

/**
 * HTML presenter of a string field item: a row with the title and the text.
 */
public class PresenterStringFieldItemHtmlItemPresenter extends HtmlItemPresenter {

	@Override
	protected Object getVariable() {
		Object item = getObject();
		// Items of any other type have no variable.
		return item instanceof PresenterStringFieldItem ? ((PresenterStringFieldItem) item).getStringAsStringValue() : null;
	}

	@Override
	public String getDocumentElement() {
		String v = getDocumentElementStringValue();
		// A null value shows as an empty row. The text is entity-encoded so that markup in it
		// shows as text.
		return getRowStart() + StringUtilities.encodeEntities(v == null ? "" : v) + getRowEnd();
	}
}
