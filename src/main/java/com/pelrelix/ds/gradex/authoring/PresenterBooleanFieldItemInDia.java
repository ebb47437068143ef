package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The InDia boolean field item: its label may stand right of the check box.
 */
public class PresenterBooleanFieldItemInDia extends PresenterBooleanFieldItem {

	private boolean rightTextAlignment;

	/**
	 * Tag of the InDia variant, kept apart from the plain boolean field item's tag.
	 */
	public String getXmlTag() {
		return "PRESENTER-BOOLEAN-FIELD-ITEM-INDIA";
	}

	public boolean getRightTextAlignmentAsBool() {
		return rightTextAlignment;
	}

	public void setRightTextAlignment(boolean rightTextAlignment) {
		this.rightTextAlignment = rightTextAlignment;
	}

	/**
	 * The alignment flag follows the superclass's fields, and readObject must read them in this
	 * same order.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeBoolean(rightTextAlignment);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		rightTextAlignment = in.readBoolean();
	}
}
