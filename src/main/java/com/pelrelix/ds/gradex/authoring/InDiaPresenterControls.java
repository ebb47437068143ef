package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The InDia presenter controls: the buttons may show their icons only.
 */
public class InDiaPresenterControls extends PresenterControls {

	/**
	 * False unless setHideText or readObject sets it.
	 */
	private boolean hideText;

	public String getXmlTag() {
		return "INDIA-PRESENTER-CONTROLS";
	}

	public boolean isHideText() {
		return hideText;
	}

	public void setHideText(boolean hideText) {
		this.hideText = hideText;
	}

	/**
	 * The flag is written after the superclass fields. readObject must read in the same order.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeBoolean(hideText);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		hideText = in.readBoolean();
	}
}
