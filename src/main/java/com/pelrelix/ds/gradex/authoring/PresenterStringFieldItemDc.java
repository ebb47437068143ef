package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A string field item with an input field: its width, a read-only flag and a regular expression
 * (a string value) that the input must match.
 */
public class PresenterStringFieldItemDc extends PresenterItemBean {

	private Object stringVariable;
	private Object regExStringVariable;
	private int fieldWidth;
	private boolean displayAsReadOnly;

	public String getXmlTag() {
		return "PRESENTER-STRING-FIELD-ITEM-DC";
	}

	public StringValue getStringVariable() {
		return getRefObject(stringVariable, StringValue.class);
	}

	/**
	 * These setters fire no property change.
	 */
	public void setStringVariable(Object stringVariable) {
		this.stringVariable = stringVariable;
	}

	public StringValue getRegExStringVariable() {
		return getRefObject(regExStringVariable, StringValue.class);
	}

	public void setRegExStringVariable(Object regExStringVariable) {
		this.regExStringVariable = regExStringVariable;
	}

	public int getFieldWidth() {
		return fieldWidth;
	}

	public boolean getDisplayAsReadOnlyAsBool() {
		return displayAsReadOnly;
	}

	/**
	 * The write order must match readObject: parent fields, the two references, the width, then
	 * the read-only flag.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeReference(this, stringVariable);
		out.writeReference(this, regExStringVariable);
		out.writeInteger(fieldWidth);
		out.writeBoolean(displayAsReadOnly);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// The two references come back as whatever readObject returns. The getters resolve them
		// through getRefObject on each call.
		stringVariable = in.readObject();
		regExStringVariable = in.readObject();
		fieldWidth = in.readInteger();
		displayAsReadOnly = in.readBoolean();
	}
}
