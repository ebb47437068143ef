package com.pelrelix.ds.gradex.authoring;

/**
 * The InDia boolean field item: its label may stand right of the check box.
 */
public class PresenterBooleanFieldItemInDia extends PresenterBooleanFieldItem {

	private boolean rightTextAlignment;

	public String getXmlTag() {
		return "PRESENTER-BOOLEAN-FIELD-ITEM-INDIA";
	}

	public boolean getRightTextAlignmentAsBool() {
		return rightTextAlignment;
	}

	public void setRightTextAlignment(boolean rightTextAlignment) {
		this.rightTextAlignment = rightTextAlignment;
	}
}
