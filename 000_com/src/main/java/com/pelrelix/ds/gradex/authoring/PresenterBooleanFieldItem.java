package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * An item of a presenter tactic's page that shows a boolean value as a check box; a
 * BooleanVariable can be changed there.
 */
public class PresenterBooleanFieldItem extends PresenterItemBean {

	private Object booleanVariable;

	public String getXmlTag() {
		return "PRESENTER-BOOLEAN-FIELD-ITEM";
	}

	public Object getBooleanVariable() {
		return booleanVariable;
	}

	public void setBooleanVariable(Object booleanVariable) {
		this.booleanVariable = booleanVariable;
	}

	public BooleanValue getBooleanVariableAsBooleanValue() {
		return getRefObject(booleanVariable, BooleanValue.class);
	}
}
