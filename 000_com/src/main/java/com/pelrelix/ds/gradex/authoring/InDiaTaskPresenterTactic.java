package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.tactic.presenter.TaskPresenterTactic;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The InDia task presenter tactic: its screen may be printed automatically when it ends, and its
 * terms may be highlighted as links.
 */
public class InDiaTaskPresenterTactic extends TaskPresenterTactic implements HighlightElementsPresenter {

	private boolean automaticPrintout;
	private final Map<MessageModel, String> highlightableMapping = new LinkedHashMap<MessageModel, String>();

	public String getXmlTag() {
		return "INDIA-TASK-PRESENTER-TACTIC";
	}

	public boolean canAutomaticPrintoutOfScreen() {
		return automaticPrintout;
	}

	public void setAutomaticPrintout(boolean automaticPrintout) {
		this.automaticPrintout = automaticPrintout;
	}

	public Map<MessageModel, String> getHighlightableMapping() {
		return highlightableMapping;
	}

	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeBoolean(automaticPrintout);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		automaticPrintout = in.readBoolean();
	}
}
