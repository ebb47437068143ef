package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.value.BooleanVariable;

import javax.swing.ButtonModel;

/**
 * HTML presenter of a boolean field item: a row with the title and a check box; a read-only value
 * shows as the true or false icon.
 */
public class PresenterBooleanFieldItemHtmlItemPresenter extends HtmlItemPresenter {

	@Override
	protected Object getVariable() {
		return ((PresenterBooleanFieldItem) getObject()).getBooleanVariableAsBooleanValue();
	}

	@Override
	public String getDocumentElement() {
		// Any text but "true" in any case, null included, shows unchecked.
		boolean checked = Boolean.parseBoolean(getDocumentElementStringValue());
		StringBuilder s = new StringBuilder(getRowStart());
		if (isReadOnly()) {
			s.append("<IMG SRC=\"").append(checked ? trueIcon : falseIcon).append("\">");
		} else {
			s.append("<INPUT type=checkbox id=").append(getId()).append(checked ? " checked>" : ">");
		}
		return s.append(getRowEnd()).toString();
	}

	@Override
	public void saveInput() {
		// Written back only when editable and the control is a ButtonModel; the value is then
		// expected to be a BooleanVariable.
		if (!isReadOnly() && getModel() instanceof ButtonModel) {
			((BooleanVariable) getVariable()).setBooleanValue(((ButtonModel) getModel()).isSelected());
		}
	}
}
