package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * An item of a presenter tactic's page that shows a boolean value as a check box; a
 * BooleanVariable can be changed there.
 */
public class PresenterBooleanFieldItem extends PresenterItemBean {

	/**
	 * May hold a reference; it is resolved on each use by getBooleanVariableAsBooleanValue.
	 */
	private Object booleanVariable;

	public String getXmlTag() {
		return "PRESENTER-BOOLEAN-FIELD-ITEM";
	}

	public void setBooleanVariable(Object booleanVariable) {
		this.booleanVariable = booleanVariable;
	}

	public BooleanValue getBooleanVariableAsBooleanValue() {
		return getRefObject(booleanVariable, BooleanValue.class);
	}

	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		// Written as a reference after the superclass state; readObject reads it back in the same
		// order.
		out.writeReference(this, booleanVariable);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		booleanVariable = in.readObject();
	}
}
